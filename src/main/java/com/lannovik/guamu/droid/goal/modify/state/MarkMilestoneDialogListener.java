/*
 * Positive-button handler of the dialog shown after an achieve succeeds. It opens
 * MarkMilestoneActivity with the goal's title and id, then returns STATE_ACHIEVED and finishes the
 * set-state screen.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lannovik.guamu.droid.goal.milestone.MarkMilestoneActivity;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class MarkMilestoneDialogListener implements DialogUtil.OnClickListener {
	final AchieveGoalCallback callback;

	MarkMilestoneDialogListener(AchieveGoalCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDialogClick(Dialog dialog) {
		dialog.dismiss();
		Intent intent = new Intent(callback.activity, MarkMilestoneActivity.class);
		// Needs a non-null goal; the achieve request that led here already read its id.
		String title = callback.activity.goal.getTitle();
		// The title and id travel as the extras "param_goal_title" and "param_goal_id".
		intent.putExtra("param_goal_title", title);
		long goalId = callback.activity.goal.getId();
		intent.putExtra("param_goal_id", goalId);
		// The milestone screen is started before this screen finishes.
		callback.activity.startActivity(intent);
		Intent data = new Intent();
		// The result is set before finish, so the caller still receives STATE_ACHIEVED even
		// though another screen opens.
		data.putExtra(SetGoalStateActivity.RESULT_STATE_KEY, Goal.STATE_ACHIEVED);
		callback.activity.setResult(Activity.RESULT_OK, data);
		callback.activity.finish();
	}
}
