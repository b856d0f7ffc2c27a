/*
 * Dismiss button of the cancel-enrollment dialog; it only closes the dialog and leaves the
 * enrollment untouched.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class CancelDismissListener implements DialogUtil.OnClickListener {

    final MyEnrollAdapter adapter;

    CancelDismissListener(MyEnrollAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
