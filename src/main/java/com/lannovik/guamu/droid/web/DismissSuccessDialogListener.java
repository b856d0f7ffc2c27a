/*
 * Confirm-button handler for the enrollment success dialog; a click only dismisses the dialog
 * passed in.
 */
package com.lannovik.guamu.droid.web;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DismissSuccessDialogListener implements DialogUtil.OnClickListener {

    final JsBridge bridge;

    DismissSuccessDialogListener(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
