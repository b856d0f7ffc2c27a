/*
 * Forwards taps on a comment row to the activity, which takes the tapped position as the comment
 * to reply to; long presses are left unhandled by returning false.
 */
package com.lannovik.guamu.droid.topic.details;

import android.view.View;

import com.lannovik.guamu.droid.goal.CommentListAdapter;

class CommentItemListener implements CommentListAdapter.CommentEventListener {

    final TopicDetailsActivity activity;

    CommentItemListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        return false;
    }

    @Override
    public void onItemClick(View v, int position) {
        activity.selectCommentForReply(position);
    }
}
