/*
 * Handles the confirm button of the warning dialog shown before enrolling. It closes the dialog,
 * then asks the presenter to send the enrollment request for the job ID captured when the listener
 * was built.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 报名警告确认监听
 */
class ApplyWarningConfirmListener implements DialogUtil.OnClickListener {
    final RecruitDetailPresenter presenter;
    /**
     * Set by showApplyWarning and passed unchanged to requestEnroll.
     */
    final String jobId;

    ApplyWarningConfirmListener(RecruitDetailPresenter presenter, String jobId) {
        this.presenter = presenter;
        this.jobId = jobId;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        presenter.requestEnroll(jobId);
    }
}
