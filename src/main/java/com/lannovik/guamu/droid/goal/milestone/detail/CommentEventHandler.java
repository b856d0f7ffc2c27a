package com.lannovik.guamu.droid.goal.milestone.detail;

import android.view.View;

import com.lannovik.guamu.droid.goal.CommentListAdapter;

class CommentEventHandler
    implements CommentListAdapter.CommentEventListener
{
    final MilestoneDetailActivity activity;

    CommentEventHandler(MilestoneDetailActivity milestonedetailactivity)
    {        activity = milestonedetailactivity;
    }

    @Override
    public boolean onItemLongClick(View view, int i)
    {
        // Long presses do nothing on comments.
        return false;
    }

    @Override
    public void onItemClick(View view, int i)
    {
        // Tapping the comment at position i opens a reply to that comment.
        activity.replyToComment(i);
    }
}
