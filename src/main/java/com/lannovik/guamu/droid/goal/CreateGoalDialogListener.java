/*
 * Confirm-dialog handler for a newly created goal. It reaches the activity through the success
 * task, its callback and the submit task, sets the result to OK and finishes the activity.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;
import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class CreateGoalDialogListener implements DialogUtil.OnClickListener {
	
	final CreateGoalSuccessTask successTask;
	
	CreateGoalDialogListener(CreateGoalSuccessTask successTask) {
		this.successTask = successTask;
	}
	
	@Override
	public void onDialogClick(Dialog dialog) {
		successTask.callback.submitTask.activity.setResult(Activity.RESULT_OK);
		successTask.callback.submitTask.activity.finish();
	}
}
