package com.lannovik.guamu.droid.goal;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final CreateGoalActivity activity;
	
	KeyboardLayoutListener(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		
		int[] location = new int[2];
		this.activity.textInputBar.getLocationOnScreen(location);
		// The bar is hidden when it sits in the bottom fifth of the screen. On a 1920-pixel
		// screen, that means y above 1536.
		if (location[1] > this.activity.getScreenHeight() * 0.8) {
			this.activity.textInputBar.setVisibility(View.GONE);
			this.activity.adjustPlaceholder(View.GONE, 0);
		} else if (this.activity.focusTarget != 0 && this.activity.faceBoard.getVisibility() != View.VISIBLE) {
			// Shown only when the checks below would not hide it again: switching it on and off in
			// one pass asked for a new layout each time, so the listener never came to rest.
			this.activity.textInputBar.setVisibility(View.VISIBLE);
		}
		// The later checks win. focusTarget 0 or a visible face board hides the bar wherever it
		// sits.
		if (this.activity.focusTarget == 0) {
			this.activity.textInputBar.setVisibility(View.GONE);
		}
		if (this.activity.faceBoard.getVisibility() == View.VISIBLE) {
			this.activity.textInputBar.setVisibility(View.GONE);
		}
	}

}
