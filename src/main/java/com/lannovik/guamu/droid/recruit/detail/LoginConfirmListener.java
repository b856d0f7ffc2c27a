/*
 * Handles the confirm button of the login prompt. It closes the dialog, records in AppSettings
 * that the app should go to the main tab activity afterwards, and opens the login screen from the
 * given activity.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Activity;
import android.app.Dialog;

import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 确认登录监听.
 */
class LoginConfirmListener implements DialogUtil.OnClickListener {
    final RecruitDetailPresenter presenter;
    final Activity activity;

    LoginConfirmListener(RecruitDetailPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        // The flag is stored before login opens, so it is already set when the login screen
        // starts.
        AppSettings.getInstance().setGotoMainTabActivity(true);
        UiUtil.openLoginActivity(activity);
    }
}
