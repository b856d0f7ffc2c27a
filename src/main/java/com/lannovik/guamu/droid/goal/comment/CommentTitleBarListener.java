/*
 * Handles the title bar buttons of the comment screen. The left button returns the goal and event
 * request to the caller as a RESULT_OK result. The right button opens the activity's drop-down
 * dialog, but only when the screen is not editable.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.app.Activity;
import android.content.Intent;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class CommentTitleBarListener extends TitleBarClickDelegateAdapter {

    final GoalCommentActivity activity;
    final boolean editable;

    CommentTitleBarListener(GoalCommentActivity activity, boolean editable) {
        this.activity = activity;
        this.editable = editable;
    }

    @Override
    public void onClickLeftImage() {
        activity.closeInputs();
        Intent intent = new Intent();
        // The possibly modified goal and the request id go back to the calling screen in the
        // result intent.
        intent.putExtra("param_goal", activity.goal);
        intent.putExtra("param_event_id", activity.eventRequest);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        activity.closeInputs();
        // In editable mode the right button only closes the inputs.
        if (!editable) {
            activity.dialog.showPopupDropDown(activity.rightView);
        }
    }
}
