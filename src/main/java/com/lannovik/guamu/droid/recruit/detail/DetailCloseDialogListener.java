/*
 * Click handler for a close-style dialog button on the detail activity. Clicking only dismisses
 * the dialog and does nothing else to the activity.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 关闭对话框监听.
 */
class DetailCloseDialogListener implements DialogUtil.OnClickListener {
    final RecruitDetailActivity activity;

    DetailCloseDialogListener(RecruitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
