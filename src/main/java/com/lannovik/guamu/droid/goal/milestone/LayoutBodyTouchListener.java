/*
 * Touching anywhere in the page body closes the face panel and the keyboard. Returning false
 * leaves the touch unconsumed, so the body can still handle it.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class LayoutBodyTouchListener implements View.OnTouchListener {

    final MarkMilestoneActivity activity;

    LayoutBodyTouchListener(MarkMilestoneActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideAllPanels();
        return false;
    }
}
