/*
 * Shows the placeholder at face input bar height plus face board height minus add-image layout
 * height, for example 48 + 250 - 100 = 198 pixels.
 */
package com.lannovik.guamu.droid.goal;

import android.view.View;

class ScrollToInputTask implements Runnable {
	final CreateGoalActivity activity;
	
	ScrollToInputTask(CreateGoalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		int scrollHeight = activity.faceInputBar.getHeight() + activity.faceBoard.getHeight() - activity.addImageLayout.getHeight();
		activity.adjustPlaceholder(View.VISIBLE, scrollHeight);
	}
}
