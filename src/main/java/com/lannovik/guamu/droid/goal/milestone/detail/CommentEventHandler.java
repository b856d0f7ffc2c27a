/*
 * Routes touches from the comment list adapter to the milestone detail activity.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.view.View;

import com.lannovik.guamu.droid.goal.CommentListAdapter;

class CommentEventHandler
    implements CommentListAdapter.CommentEventListener
{
    final MilestoneDetailActivity activity;

    CommentEventHandler(MilestoneDetailActivity activity)
    {        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, int commentIndex)
    {
        // Returning false leaves a long press unconsumed, so nothing here acts on it.
        return false;
    }

    @Override
    public void onItemClick(View view, int commentIndex)
    {
        // Tapping the comment at position commentIndex opens a reply to that comment.
        activity.replyToComment(commentIndex);
    }
}
