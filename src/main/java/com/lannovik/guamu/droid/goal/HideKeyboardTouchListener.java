/*
 * On any touch, sets focusTarget to 0 and hides the text input bar; returning false leaves the
 * touch unconsumed.
 */
package com.lannovik.guamu.droid.goal;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {

	final CreateGoalActivity activity;
	
	HideKeyboardTouchListener(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// KeyboardLayoutListener keeps the text bar hidden while focusTarget is 0.
		activity.focusTarget = 0;
		activity.hideTextInputBar();
		return false;
	}
}
