/*
 * Routes taps on comment rows to the activity so that the user can reply to the tapped comment.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.view.View;

import com.lannovik.guamu.droid.goal.CommentListAdapter;

class CommentItemListener implements CommentListAdapter.CommentEventListener {

    final GoalCommentActivity activity;

    CommentItemListener(GoalCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long presses unconsumed, so they do nothing here.
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.replyToComment(position);
    }

}
