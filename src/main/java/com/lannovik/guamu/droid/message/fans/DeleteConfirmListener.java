/*
 * Confirm-button handler for the delete dialog: it closes the dialog, then asks the presenter to
 * delete the message at the stored list position.
 */
package com.lannovik.guamu.droid.message.fans;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteConfirmListener implements DialogUtil.OnClickListener {
    final MessageFansActivity activity;
    /**
     * Adapter index captured when the dialog opened, already adjusted for header rows by the
     * activity.
     */
    final int position;

    DeleteConfirmListener(MessageFansActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        ((MessageFansPresenter) activity.getPresenter()).deleteMessage((ItemMessage) activity.getFansAdapter().getItem(position));
    }
}
