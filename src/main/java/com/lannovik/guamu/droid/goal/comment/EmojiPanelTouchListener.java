/*
 * Handles touches on the text input area of the comment screen. A tourist is sent to login when
 * the finger lifts. A signed-in user instead has the emoji board hidden and the emoji toggle icon
 * reset to its normal image.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.util.UiUtil;

class EmojiPanelTouchListener implements View.OnTouchListener {

    final GoalCommentActivity activity;

    EmojiPanelTouchListener(GoalCommentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (UserStore.getInstance().isTourist()) {
            // Only ACTION_UP opens login, so a single tap launches it once and not once for each
            // move event.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                UiUtil.openLoginActivity(activity);
            }
        }
        else {
            if (activity.faceBoard.getVisibility() == View.VISIBLE) {
                activity.faceBoard.setVisibility(View.GONE);
            }
            activity.faceToggle.setImageResource(R.drawable.mubiao_write_insert_biaoqing_normal);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
