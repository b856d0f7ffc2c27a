/*
 * Handles the cancel button of an enrollment dialog. Clicking it only dismisses the dialog and
 * sends no request through the presenter.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 报名取消监听.
 */
class EnrollCancelListener implements DialogUtil.OnClickListener {
    final RecruitDetailPresenter presenter;

    EnrollCancelListener(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
