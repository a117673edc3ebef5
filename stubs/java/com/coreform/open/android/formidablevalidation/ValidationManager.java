/*
 * Replacement for the form validation library's ValidationManager (not served by any registry):
 * it keeps the named validators of a form and checks them all.
 */
package com.coreform.open.android.formidablevalidation;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValidationManager {

	private final Map<String, RegExpressionValueValidator> validators = new LinkedHashMap<String, RegExpressionValueValidator>();

	public ValidationManager(Context context) {
	}

	public void add(String name, RegExpressionValueValidator validator) {
		validators.put(name, validator);
	}

	/**
	 * Checks every validator: a failing field gets its message as its error, a passing one has its
	 * error cleared. True only when all pass.
	 */
	public boolean validateAllAndSetError() {
		boolean valid = true;
		for (RegExpressionValueValidator validator : validators.values()) {
			if (validator.isValid()) {
				validator.getField().setError(null);
			} else {
				validator.getField().setError(validator.getMessage());
				valid = false;
			}
		}
		return valid;
	}
}
