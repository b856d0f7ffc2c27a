/*
 * Cancel-button handler for the login prompt built by the presenter. It only dismisses the dialog;
 * the stored presenter is not read.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class EnrollDialogCancelListener
    implements DialogUtil.OnClickListener
{

    final MilestoneDetailPresenter presenter;

    EnrollDialogCancelListener(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onDialogClick(Dialog dialog)
    {
        dialog.dismiss();
    }
}
