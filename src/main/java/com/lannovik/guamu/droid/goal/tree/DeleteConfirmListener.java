/*
 * Runs when the user confirms the delete dialog opened by onGoalLongClick: it closes the dialog,
 * shows progress and asks the presenter to delete the adapter item at the stored position.
 */
package com.lannovik.guamu.droid.goal.tree;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class DeleteConfirmListener implements DialogUtil.OnClickListener {
    final GoalTreePresenter owner;
    final int position;

    DeleteConfirmListener(GoalTreePresenter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        // The dialog is dismissed first, so it closes even when the screen is gone and nothing is
        // deleted.
        if (owner.getUi() == null || owner.getContext() == null || owner.getUi().isDestroyedState())
            return;
        owner.getUi().showProgress();
        Goal goalToDelete = (Goal) owner.getUi().getGoalAdapter().getItem(position);
        owner.deleteGoal(goalToDelete);
    }
}
