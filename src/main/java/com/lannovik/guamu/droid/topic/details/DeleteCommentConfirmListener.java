/*
 * Confirm button of the comment-deletion dialog: it closes the dialog, shows progress, and asks
 * the screen's presenter to delete the comment by its id and list position.
 */
package com.lannovik.guamu.droid.topic.details;

import android.app.Dialog;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteCommentConfirmListener implements DialogUtil.OnClickListener {

    final TopicDetailsActivity activity;
    final Comment comment;
    final int position;

    DeleteCommentConfirmListener(TopicDetailsActivity activity, Comment comment, int position) {
        this.activity = activity;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        // The deletion goes ahead only when the comment belongs to the current user; otherwise the
        // dialog just closes.
        if (comment != null && comment.getUserId() == UserStore.getInstance().getCurrentUser().getUserId()) {
            activity.showProgress();
            ((TopicDetailsPresenter) activity.getPresenter()).deleteCommentAt(String.valueOf(comment.getId()), position);
        }
    }
}
