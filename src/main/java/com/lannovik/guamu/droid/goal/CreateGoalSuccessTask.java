/*
 * Runs after a goal is created. It logs a statistic, posts GoalsChangedEvent.ADD_GOAL, hides the
 * progress indicator, stores the new id on the goal, shows a confirm dialog and schedules the
 * goal's alarms.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.eventbus.GoalsChangedEvent;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

class CreateGoalSuccessTask implements Runnable {
	
	final CreateGoalResponseCallback callback;
	final ResponseWithId response;
	
	CreateGoalSuccessTask(CreateGoalResponseCallback callback, ResponseWithId response) {
		this.callback = callback;
		this.response = response;
	}
	
	@Override
	public void run() {
		StatisticManager.getInstance().onEvent("publishdream");
		EventBus.getDefault().post(GoalsChangedEvent.ADD_GOAL);
		callback.submitTask.activity.hideProgress();
		// The id is set before scheduleAlarms receives the goal, so the alarms get the new id.
		callback.submitTask.activity.goal.setId(this.response.getId());
		DialogUtil.showConfirmDialogRes(callback.submitTask.activity, R.string.create_goal_success, new CreateGoalDialogListener(this));
		callback.submitTask.activity.scheduleAlarms(callback.submitTask.activity.goal);
		// The result is already OK at this point, so leaving without using the dialog still
		// reports success; the dialog's listener sets OK again and finishes.
		callback.submitTask.activity.setResult(Activity.RESULT_OK);
	}

}
