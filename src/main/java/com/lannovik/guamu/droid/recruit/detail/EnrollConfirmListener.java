/*
 * Handles the confirm button of the enrollment prompt. As written, clicking it only dismisses the
 * dialog and starts no enrollment request.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 报名确认监听.
 */
class EnrollConfirmListener implements DialogUtil.OnClickListener {
    final RecruitDetailPresenter presenter;

    EnrollConfirmListener(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
