/*
 * A field annotation, kept at runtime so reflection can read it, that holds an array of strings in
 * its value element.
 */
package com.mobsandgeeks.saripaar.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface MatchServerErrors {
    String[] value();
}
