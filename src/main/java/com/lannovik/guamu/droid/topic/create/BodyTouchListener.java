/*
 * Touch listener for the body layout that closes the face panel and keyboard whenever the area is
 * touched.
 */
package com.lannovik.guamu.droid.topic.create;

import android.view.MotionEvent;
import android.view.View;

class BodyTouchListener implements View.OnTouchListener{

    final TopicCreateActivity activity;

    BodyTouchListener(TopicCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInputPanels();
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
