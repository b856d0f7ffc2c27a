/*
 * Ends the set-state screen after a successful achieve by returning RESULT_OK with
 * Goal.STATE_ACHIEVED under RESULT_STATE_KEY. It reaches that screen through the
 * AchieveGoalCallback that created it.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * Negative button after achieving: returns STATE_ACHIEVED to the caller without opening anything
 * else.
 */
class CloseGoalDialogListener implements DialogUtil.OnClickListener {
	final AchieveGoalCallback callback;

	CloseGoalDialogListener(AchieveGoalCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDialogClick(Dialog dialog) {
		dialog.dismiss();
		Intent data = new Intent();
		data.putExtra(SetGoalStateActivity.RESULT_STATE_KEY, Goal.STATE_ACHIEVED);
		// The result has to be set before finish, or the caller would receive no state.
		callback.activity.setResult(Activity.RESULT_OK, data);
		callback.activity.finish();
	}
}
