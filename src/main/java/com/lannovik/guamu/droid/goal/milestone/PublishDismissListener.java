/*
 * Closes the milestone screen when its success dialog is clicked, setting RESULT_OK as the
 * screen's result first.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.app.Activity;
import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class PublishDismissListener implements DialogUtil.OnClickListener {
    final PublishCallback parentCallback;
    PublishDismissListener(PublishCallback callback) {
        parentCallback = callback;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        // The result is set before finish so that it goes out with the closing activity.
        parentCallback.presenter.activity.setResult(Activity.RESULT_OK);
        parentCallback.presenter.activity.finish();
    }
}
