/*
 * Handles touches on the input area: a tourist is sent to login when the finger lifts, while a
 * logged-in user gets the emoji board hidden and the insert icon reset to its normal image.
 */
package com.lannovik.guamu.droid.topic.details;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.util.UiUtil;

class EmojiPanelTouchListener implements View.OnTouchListener {

    final TopicDetailsActivity activity;

    EmojiPanelTouchListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (UserStore.getInstance().isTourist()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                UiUtil.openLoginActivity(activity);
            }
        } else {
            if (activity.faceBoard.getVisibility() == View.VISIBLE) {
                activity.faceBoard.setVisibility(View.GONE);
            }
            activity.addIcon.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
        }
        // Returning false leaves the event to the view, so its normal touch handling such as focus
        // and typing still runs.
        return false;
    }
}
