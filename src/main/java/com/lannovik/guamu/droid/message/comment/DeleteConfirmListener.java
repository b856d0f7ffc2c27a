/*
 * Confirm action of the delete dialog: it dismisses the dialog, then asks the presenter to delete
 * the message at the stored position.
 */
package com.lannovik.guamu.droid.message.comment;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteConfirmListener implements DialogUtil.OnClickListener {

    final MessageCommentActivity activity;
    /**
     * Adapter index, already adjusted for header views by the activity.
     */
    final int position;

    DeleteConfirmListener(MessageCommentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        ((MessageCommentPresenter) activity.getPresenter()).deleteComment((ItemMessage) activity.getCommentAdapter().getItem(position));
    }
}
