/*
 * A touch on the panel closes the emoji input if it is showing and consumes that touch; otherwise
 * the touch passes on unchanged.
 */
package com.lannovik.guamu.droid.message;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ReplyCommentPanelTouchListener implements View.OnTouchListener {

    final ReplyCommentActivity activity;

    ReplyCommentPanelTouchListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (activity.faceInputLayout.getVisibility() == View.VISIBLE) {
            activity.hideFacePanel();
            handled = true;
        }
        // It is true only when a panel was closed, which stops that touch from reaching further
        // handlers.
        return handled;
    }
}
