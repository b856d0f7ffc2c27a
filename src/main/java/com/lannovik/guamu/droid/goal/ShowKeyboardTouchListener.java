/*
 * On touch, sets focusTarget to 1 and shows the keyboard and text bar for descriptionEdit;
 * returning false lets the touch reach the view as usual.
 */
package com.lannovik.guamu.droid.goal;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ShowKeyboardTouchListener implements View.OnTouchListener {
	
	final CreateGoalActivity activity;
	
	ShowKeyboardTouchListener(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.focusTarget = 1;
		activity.showKeyboardAndTextBar(activity.descriptionEdit);
		return false;
	}
}
