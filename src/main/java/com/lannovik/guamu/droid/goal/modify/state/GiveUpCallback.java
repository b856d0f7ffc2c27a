/*
 * Handles the server's answer to the give-up request sent by GiveUpDialogListener. On success it
 * clears the goal's alarms, hides the progress view, returns RESULT_OK and finishes the screen. On
 * failure it only hides the progress view and shows a network toast, so the screen stays open and
 * the user can submit again.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import android.app.Activity;
import android.content.Intent;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.toast.Toaster;

class GiveUpCallback extends CallbackAdapter<BaseResponse> {
	/**
	 * Kept only to reach the listener's activity and goal.
	 */
	final GiveUpDialogListener listener;

	GiveUpCallback(GiveUpDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(NetworkError error) {
		listener.activity.hideProgress();
		Toaster.showNetworkInfo(error);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Skips alarm cleanup when the screen was opened without a goal.
		if(listener.activity.goal != null) {
			listener.activity.cancelGoalAlarms(listener.activity.goal.getId());
		}
		listener.activity.hideProgress();
		Intent data = new Intent();
		// STATE_CANCELLED tells the caller the goal was given up.
		data.putExtra(SetGoalStateActivity.RESULT_STATE_KEY, Goal.STATE_CANCELLED);
		// Set before finish so the caller receives the state.
		listener.activity.setResult(Activity.RESULT_OK, data);
		listener.activity.finish();
	}
}
