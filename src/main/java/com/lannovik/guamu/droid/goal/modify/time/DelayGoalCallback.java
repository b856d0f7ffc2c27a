/*
 * Reports the result of the end-time change. Success and failure each show a toast and then finish
 * DelayGoalTimeActivity, so no retry is possible on this screen.
 */
package com.lannovik.guamu.droid.goal.modify.time;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * The raw CallbackAdapter type is why onSuccess receives a BaseResponse and has to cast it.
 */
class DelayGoalCallback extends CallbackAdapter {
	final DelayGoalTimeActivity activity;

	DelayGoalCallback(DelayGoalTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResponse data) {
		// The cast requires the response to be a ResponseWithId.
		handleDelaySuccess((ResponseWithId) data);
	}

	@Override
	public void onFailure(NetworkError error) {
		Toaster.showError(R.string.set_goal_delaytime_error);
		activity.finish();
	}

	public void handleDelaySuccess(ResponseWithId response) {
		Toaster.showError(R.string.set_goal_delaytime_ok);
		activity.finish();
	}
}
