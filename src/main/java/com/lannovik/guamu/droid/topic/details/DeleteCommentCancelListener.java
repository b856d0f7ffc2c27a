/*
 * Cancel button of the comment-deletion dialog: it only closes the dialog, so the comment and the
 * screen stay as they were.
 */
package com.lannovik.guamu.droid.topic.details;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteCommentCancelListener implements DialogUtil.OnClickListener {

    final TopicDetailsActivity activity;

    DeleteCommentCancelListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
