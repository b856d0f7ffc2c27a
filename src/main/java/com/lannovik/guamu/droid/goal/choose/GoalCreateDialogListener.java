/*
 * Handles the dialog shown when the goal list comes back empty. It starts CreateGoalActivity for a
 * result with request code 102, then dismisses the dialog.
 */
package com.lannovik.guamu.droid.goal.choose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lannovik.guamu.droid.goal.CreateGoalActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class GoalCreateDialogListener implements DialogUtil.OnClickListener {
    final GoalsCallback callback;

    GoalCreateDialogListener(GoalsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        // jump to CreateGoalActivity
        if (callback.presenter.getContext() != null && callback.presenter.getContext() instanceof Activity) {
            Intent intent = new Intent(callback.presenter.getContext(), CreateGoalActivity.class);
            ((Activity) callback.presenter.getContext()).startActivityForResult(intent, 102);
        }
        // Runs whether or not the launch happened, so the dialog always closes.
        dialog.dismiss();
    }
}
