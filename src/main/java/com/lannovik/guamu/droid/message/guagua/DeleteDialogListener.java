/*
 * Confirms a delete from the dialog. It dismisses the dialog, reads the message at the stored list
 * position from the activity's adapter, and asks the presenter to delete it.
 */
package com.lannovik.guamu.droid.message.guagua;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteDialogListener implements DialogUtil.OnClickListener {
    final MessageGuaguaActivity activity;
    final int position;

    DeleteDialogListener(MessageGuaguaActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        ((GuaguaPresenter) activity.getPresenter()).deleteMessage((ItemMessage) activity.getGuaguaAdapter().getItem(position));
    }
}
