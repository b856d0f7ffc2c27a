/*
 * Shows the placeholder at the text input bar's height, read when the task runs; a bar that has
 * not been laid out yet reads 0.
 */
package com.lannovik.guamu.droid.goal;

import android.view.View;

class ScrollToHeightTask implements Runnable {
	final CreateGoalActivity activity;
	
	ScrollToHeightTask(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int scrollHeight = activity.textInputBar.getHeight();
		activity.adjustPlaceholder(View.VISIBLE, scrollHeight);
	}
}
