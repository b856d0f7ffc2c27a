/*
 * Failure step posted by CreateGoalResponseCallback: hides the activity's progress indicator, then
 * shows the NetworkError through Toaster.
 */
package com.lannovik.guamu.droid.goal;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CreateGoalErrorTask implements Runnable {

	final CreateGoalResponseCallback callback;
	final NetworkError error;
	
	CreateGoalErrorTask(CreateGoalResponseCallback callback, NetworkError error) {
		this.callback = callback;
		this.error = error;
	}
	
	@Override
	public void run() {
		callback.submitTask.activity.hideProgress();
		Toaster.showNetworkInfo(error);
	}
	
}
