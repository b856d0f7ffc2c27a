/*
 * Runs when the user confirms a milestone deletion in a DialogUtil dialog. It closes the dialog,
 * looks up the milestone at the stored list position in the activity's adapter and asks the
 * presenter to delete it.
 */
package com.lannovik.guamu.droid.goal.details;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class MilestoneDeleteListener implements DialogUtil.OnClickListener {
    private final GoalDetailsActivity activity;
    private final int position;

    MilestoneDeleteListener(GoalDetailsActivity activity,int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
        // The item is read at click time, so the position must still match the adapter when the
        // dialog is confirmed.
        final Milestone milestone = (Milestone) activity.milestoneAdapter
                .getItem(position);
        ((GoalDetailPresenter) activity.getPresenter()).deleteMilestone(milestone);
    }
}
