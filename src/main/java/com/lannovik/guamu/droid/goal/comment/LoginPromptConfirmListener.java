/*
 * When the user confirms the login prompt, dismisses it and opens the login screen from the
 * activity that was passed in.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.app.Activity;
import android.app.Dialog;

import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class LoginPromptConfirmListener implements DialogUtil.OnClickListener {

    final GoalCommentPresenter presenter;

    final Activity activity;

    LoginPromptConfirmListener(GoalCommentPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        // The dialog is dismissed first, so it does not stay on screen when the login activity
        // opens.
        UiUtil.openLoginActivity(this.activity);
    }
}
