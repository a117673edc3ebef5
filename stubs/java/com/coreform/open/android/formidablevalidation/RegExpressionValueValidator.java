/*
 * Replacement for the form validation library's RegExpressionValueValidator (not served by any
 * registry): a field passes when its whole text matches the pattern.
 */
package com.coreform.open.android.formidablevalidation;

import android.widget.EditText;

public class RegExpressionValueValidator {

	private final EditText field;
	private final String regex;
	private final String message;

	public RegExpressionValueValidator(EditText field, String regex, String message) {
		this.field = field;
		this.regex = regex;
		this.message = message;
	}

	public boolean isValid() {
		return field.getText().toString().matches(regex);
	}

	public EditText getField() {
		return field;
	}

	public String getMessage() {
		return message;
	}
}
