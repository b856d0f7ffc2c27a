/*
 * Handles taps on the goal screen's popup menu. Item 0 deletes the goal for its owner; for anyone
 * else it opens the report screen with topic type "-1" and the goal id. Item 1 collects the goal.
 * Tourists get a login prompt instead of reporting or collecting, and that path returns early, so
 * the popup stays open. Every other path, including unknown positions, closes the popup.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.topic.report.ReportTopicActivity;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;

class GoalCommentDialogListener implements CustomDialog.OnclickListener {
    final GoalCommentActivity activity;
    final boolean isOwner;

    GoalCommentDialogListener(GoalCommentActivity activity, boolean isOwner) {
        this.activity = activity;
        this.isOwner = isOwner;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0://删除我的梦想
                if (isOwner) {
                    ((GoalCommentPresenter) activity.getPresenter()).deleteGoal(String.valueOf(activity.goal.getId()));
                } else {
                    if (UserStore.getInstance().isTourist()) {
                        ((GoalCommentPresenter) activity.getPresenter()).showLoginPrompt(activity);
                        return;
                    }
                    Intent intent = new Intent(activity, ReportTopicActivity.class);
                    // Same value as the activity's UNKNOWN_TOPIC_TYPE, written here as a literal.
                    intent.putExtra("key_topic_type", "-1");
                    intent.putExtra("key_topic_id", activity.goal.getId());
                    activity.startActivity(intent);
                }

                break;

            case 1:
                if (UserStore.getInstance().isTourist()) {
                    ((GoalCommentPresenter) activity.getPresenter()).showLoginPrompt(activity);
                    return;
                }
                ((GoalCommentPresenter) activity.getPresenter()).collectGoal(String.valueOf(activity.goal.getId()));
                break;
            default:
                break;
        }
        activity.dialog.closePopup();
    }
}
