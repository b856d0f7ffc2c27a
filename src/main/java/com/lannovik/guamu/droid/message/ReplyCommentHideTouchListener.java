/*
 * Collapses the reply input on every touch event on the attached view. Returning false leaves each
 * touch to the view's normal handling.
 */
package com.lannovik.guamu.droid.message;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ReplyCommentHideTouchListener implements View.OnTouchListener {

    final ReplyCommentActivity activity;

    ReplyCommentHideTouchListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.collapseInput();
        return false;
    }
}
