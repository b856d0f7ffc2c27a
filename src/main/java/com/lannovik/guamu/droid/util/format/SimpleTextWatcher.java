package com.lannovik.guamu.droid.util.format;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher with one hook. Subclasses hear only the text after each change.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		onAfterTextChanged(s);
	}

	/**
	 * Called after every change with the whole text.
	 */
	public abstract void onAfterTextChanged(Editable s);
}
