/*
 * Confirm-button handler for the login prompt shown to guests. It dismisses the dialog first and
 * then opens the login screen from the activity the presenter passed in; the stored presenter is
 * not read.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.app.Activity;
import android.app.Dialog;

import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class EnrollDialogConfirmListener
    implements DialogUtil.OnClickListener
{

    final MilestoneDetailPresenter presenter;
    final Activity activity;

    EnrollDialogConfirmListener(MilestoneDetailPresenter presenter, Activity activity)
    {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog)
    {
        dialog.dismiss();
        UiUtil.openLoginActivity(activity);
    }
}
