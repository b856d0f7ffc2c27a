/*
 * Handles the cancel button of the login prompt shown before enrolling. It only dismisses the
 * dialog, and the user stays on the detail screen.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 取消登录监听.
 */
class LoginCancelListener implements DialogUtil.OnClickListener {
    final RecruitDetailPresenter presenter;

    LoginCancelListener(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }

}
