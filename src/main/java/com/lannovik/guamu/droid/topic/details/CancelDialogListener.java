package com.lannovik.guamu.droid.topic.details;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * Cancel handler: it only dismisses the dialog, and the activity reference is not used here.
 */
class CancelDialogListener implements DialogUtil.OnClickListener {

    final TopicDetailsActivity activity;

    CancelDialogListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
