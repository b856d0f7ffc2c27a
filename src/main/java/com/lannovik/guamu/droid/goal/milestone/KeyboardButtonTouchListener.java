/*
 * Touch handler for the keyboard button that does the same as the description field's handler: it
 * hides the face panel, shows the keyboard on the description field and reveals the text input
 * bar. Returning false lets the button's click listener still fire.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;

class KeyboardButtonTouchListener implements View.OnTouchListener {

    final MarkMilestoneActivity activity;

    KeyboardButtonTouchListener(MarkMilestoneActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideFacePanel();
        KeyboardManager.showKeyboard(activity, activity.descriptionEdit);
        activity.textInputLayout.setVisibility(View.VISIBLE);
        return false;
    }
}
