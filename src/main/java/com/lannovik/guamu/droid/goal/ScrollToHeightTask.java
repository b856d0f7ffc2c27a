package com.lannovik.guamu.droid.goal;

class ScrollToHeightTask implements Runnable {
	final CreateGoalActivity activity;
	
	ScrollToHeightTask(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Scrolls down by the current height of the text input bar.
		int scrollHeight = activity.textInputBar.getHeight();
		activity.adjustPlaceholder(0, scrollHeight);
	}
}
