/*
 * Handles the cancel button of the warning dialog that RecruitDetailPresenter.showApplyWarning
 * shows before enrolling. It only dismisses the dialog, so no enrollment request is sent.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 报名警告取消监听
 */
class ApplyWarningCancelListener implements DialogUtil.OnClickListener {
    final RecruitDetailPresenter presenter;

    ApplyWarningCancelListener(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
