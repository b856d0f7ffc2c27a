/*
 * Dismisses the login prompt when the user cancels, with no further action.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class LoginPromptCancelListener implements DialogUtil.OnClickListener {

    final GoalCommentPresenter presenter;

    LoginPromptCancelListener(GoalCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
