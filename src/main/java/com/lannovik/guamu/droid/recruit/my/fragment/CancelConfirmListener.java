/*
 * Confirm button of the cancel-enrollment dialog. It closes the dialog, then asks the adapter to
 * cancel the enrollment at the position captured when the dialog was built.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class CancelConfirmListener implements DialogUtil.OnClickListener {

    final MyEnrollAdapter adapter;
    final int position;

    CancelConfirmListener(MyEnrollAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        //取消
        adapter.cancelEnroll(position);
    }
}
