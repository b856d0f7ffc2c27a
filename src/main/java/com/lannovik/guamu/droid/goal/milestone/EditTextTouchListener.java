/*
 * Touch handler for the milestone description field: it closes the emoticon face panel, opens the
 * soft keyboard on that field and shows the text input bar. It then returns false, so the field
 * still handles the touch itself.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;

class EditTextTouchListener implements View.OnTouchListener {

    final MarkMilestoneActivity activity;

    EditTextTouchListener(MarkMilestoneActivity activity) {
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
