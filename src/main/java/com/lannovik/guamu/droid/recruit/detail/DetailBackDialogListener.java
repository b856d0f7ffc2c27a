/*
 * Click handler for a dialog button tied to the recruitment detail activity. Clicking only
 * dismisses the dialog; the activity is not finished.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 关闭对话框监听.
 */
class DetailBackDialogListener implements DialogUtil.OnClickListener {
    final RecruitDetailActivity activity;

    DetailBackDialogListener(RecruitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
