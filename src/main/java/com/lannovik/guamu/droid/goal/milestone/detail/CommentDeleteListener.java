/*
 * Confirm-button handler for a delete-comment dialog. It closes the dialog, then asks the
 * activity's presenter to delete the comment captured at construction, using that comment's id.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class CommentDeleteListener
    implements DialogUtil.OnClickListener
{
    final MilestoneDetailActivity activity;
    final Comment comment;

    CommentDeleteListener(MilestoneDetailActivity activity, Comment comment)
    {        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onDialogClick(Dialog dialog)
    {
        dialog.dismiss();
        ((MilestoneDetailPresenter)activity.getPresenter()).deleteComment(comment.getId());
    }
}
