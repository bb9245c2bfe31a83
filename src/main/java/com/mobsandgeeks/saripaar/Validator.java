/*
 * validate() walks the controller's class and every superclass by reflection and reads each field
 * whose type is a TextView or subclass. It collects at most one error per failing view, then calls
 * exactly one of onValidationSucceeded or onValidationFailed. The listener must be set first, and
 * every such field must hold a view, or the call throws NullPointerException. Errors follow
 * getDeclaredFields order, which is unspecified.
 */
package com.mobsandgeeks.saripaar;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks the annotated text fields of a controller (an activity) and reports to its listener. A
 * failing view gets the message of its first failing rule: Required, Email, TextRule, Password.
 */
public class Validator {

	public interface ValidationListener {
		void onValidationSucceeded();

		void onValidationFailed(List<ViewErrorPair> errors);

		void onServerMappingFinish(List<ViewErrorPair> viewErrorPairs);

		void onFormPrepared();
	}

	private final Object mController;
	private ValidationListener mValidationListener;

	public Validator(Object controller) {
		mController = controller;
	}

	public void setValidationListener(ValidationListener validationListener) {
		mValidationListener = validationListener;
	}

	public void validate() {
		List<ViewErrorPair> errors = new ArrayList<ViewErrorPair>();
		for (Class<?> c = mController.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// EditText fields pass this check because EditText extends TextView; all other
				// fields are ignored, annotated or not.
				if (!TextView.class.isAssignableFrom(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				try {
					TextView view = (TextView) field.get(mController);
					String error = firstError(field, view.getText().toString(), view.getContext());
					if (error != null) {
						errors.add(new ViewErrorPair(view, error));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (errors.isEmpty()) {
			mValidationListener.onValidationSucceeded();
		} else {
			mValidationListener.onValidationFailed(errors);
		}
	}

	private String firstError(Field field, String text, Context context) {
		Required required = field.getAnnotation(Required.class);
		// Text made only of spaces counts as empty here because it is trimmed.
		if (required != null && TextUtils.isEmpty(text.trim())) {
			return message(context, required.messageResId());
		}
		Email email = field.getAnnotation(Email.class);
		// Without Required, an empty field still fails Email because the empty string does not
		// match the pattern.
		if (email != null && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
			return message(context, email.messageResId());
		}
		TextRule textRule = field.getAnnotation(TextRule.class);
		// Length counts untrimmed characters; with the default minLength of 0 this rule never
		// fails.
		if (textRule != null && text.length() < textRule.minLength()) {
			return message(context, textRule.messageResId());
		}
		Password password = field.getAnnotation(Password.class);
		// The text is not trimmed here, so spaces alone pass.
		if (password != null && TextUtils.isEmpty(text)) {
			return message(context, password.messageResId());
		}
		return null;
	}

	private String message(Context context, int messageResId) {
		// A resource id of 0, the annotations' default, gives an empty message instead of a
		// lookup.
		return messageResId != 0 ? context.getString(messageResId) : "";
	}
}
