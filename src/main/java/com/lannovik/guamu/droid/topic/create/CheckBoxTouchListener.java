/*
 * Closes the face panel and keyboard when the publish checkbox is touched.
 */
package com.lannovik.guamu.droid.topic.create;

import android.view.MotionEvent;
import android.view.View;

class CheckBoxTouchListener implements View.OnTouchListener {


	final TopicCreateActivity activity;

	CheckBoxTouchListener(TopicCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideInputPanels();
		// Returning false lets the checkbox still handle the touch itself.
		return false;
	}
}
