/*
 * Switches from the face board to the keyboard when the description field is touched: the face
 * panel is hidden, the keyboard opens on the field and the text input bar is shown.
 */
package com.lannovik.guamu.droid.topic.create;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;

class DescriptionTouchListener implements View.OnTouchListener {


	final TopicCreateActivity activity;

	DescriptionTouchListener(TopicCreateActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideFacePanel();
        KeyboardManager.showKeyboard(activity, activity.descriptionInput);
		activity.textInputLayout.setVisibility(View.VISIBLE);
		// Returning false lets the field still take focus and place its cursor.
		return false;
	}
}
