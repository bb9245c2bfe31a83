package com.mobsandgeeks.saripaar;

import android.view.View;

/**
 * A view that failed validation, with its error message.
 */
public class ViewErrorPair {
	private final View view;
	private final String errors;

	public ViewErrorPair(View view, String errors) {
		this.view = view;
		this.errors = errors;
	}

	public View getView() {
		return view;
	}

	public String getErrors() {
		return errors;
	}
}
