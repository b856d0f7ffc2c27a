/*
 * Receives the create-goal reply and posts it to the activity's handler, as a
 * CreateGoalSuccessTask on success or a CreateGoalErrorTask on failure, so the UI work runs there
 * rather than inside the network callback.
 */
package com.lannovik.guamu.droid.goal;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

class CreateGoalResponseCallback extends CallbackAdapter {
	
	final CreateGoalSubmitTask submitTask;
	
	CreateGoalResponseCallback(CreateGoalSubmitTask submitTask) {
		this.submitTask = submitTask;
	}
	
	@Override
	public void onSuccess(BaseResponse response) {
		// The response is cast to ResponseWithId because the success task stores its id on the
		// goal.
		postSuccess((ResponseWithId) response);
	}
	
	@Override
	public void onFailure(NetworkError error) {
		submitTask.activity.handler.post(new CreateGoalErrorTask(this, error));
	}
	
	public void postSuccess(ResponseWithId response) {
		submitTask.activity.handler.post(new CreateGoalSuccessTask(this, response));
	}
	
}
