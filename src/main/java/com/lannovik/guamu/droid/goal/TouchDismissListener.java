/*
 * Hides every input on the activity at each touch and returns false, so the touched view still
 * handles the event.
 */
package com.lannovik.guamu.droid.goal;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
	
	final CreateGoalActivity activity;
	
	TouchDismissListener(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.activity.hideAllInputs();
		return false;
	}
	
}
