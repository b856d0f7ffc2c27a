/*
 * Handles the single button of the dialog that EnrollCallback opens after a successful enrollment.
 * Clicking it only dismisses the dialog.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 报名成功监听.
 */
class EnrollSuccessDialogListener implements DialogUtil.OnClickListener {
    final EnrollCallback callback;

    EnrollSuccessDialogListener(EnrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
