/*
 * A contract for objects that expose a pattern string together with its error message.
 */
package com.mobsandgeeks.saripaar;

public interface PatternProvider {
	public String getPattern();

	public String errorMessage();
}
