/*
 * Positive-button handler of the give-up confirmation dialog. It closes the dialog, shows progress
 * and sends the state change, with GiveUpCallback handling the reply.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import android.app.Dialog;

import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.request.RequestChangeGoalState;
import com.lannovik.guamu.droid.rest.service.MeApiService;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.app.session.UserStore;

/**
 * Runs only once the user confirms giving up, and then sends STATE_CANCELLED.
 */
class GiveUpDialogListener implements DialogUtil.OnClickListener {
	final SetGoalStateActivity activity;

	GiveUpDialogListener(SetGoalStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog) {
		dialog.dismiss();
		activity.showProgress();
		// The service is built with the session token held by UserStore.
		MeApiService meApiService = RestClient.getMeApiService(UserStore.getInstance().getToken());
		RequestChangeGoalState request = new RequestChangeGoalState();
		request.setState(Goal.STATE_CANCELLED);
		// Needs a non-null goal; its id is sent as a string.
		meApiService.changeGoalState(String.valueOf(activity.goal.getId()), request,
				new GiveUpCallback(this));
	}
}
