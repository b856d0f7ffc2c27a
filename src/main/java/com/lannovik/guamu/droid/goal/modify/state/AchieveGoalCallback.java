/*
 * Reacts to the server's answer to the achieve request sent by
 * SetGoalStateActivity.submitGoalState. On success it cancels and deletes the goal's stored
 * alarms, hides the progress view and shows a two-button dialog. Each button's listener gets this
 * callback and reaches the activity through its activity field. On failure only the progress view
 * and a network toast change.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * Handles the achieve request (STATE_ACHIEVED). On failure the screen stays open so the user
 * can submit again.
 */
class AchieveGoalCallback extends CallbackAdapter<BaseResponse> {
	/**
	 * Read by MarkMilestoneDialogListener and CloseGoalDialogListener to reach the goal, set the
	 * result and finish the screen.
	 */
	final SetGoalStateActivity activity;

	AchieveGoalCallback(SetGoalStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(NetworkError error) {
		activity.hideProgress();
		Toaster.showNetworkInfo(error);
	}

	@Override
	public void onSuccess(BaseResponse data) {
		// Alarm cleanup is skipped when no goal was passed in, so a missing goal cannot fail here.
		if(activity.goal != null) {
			activity.cancelGoalAlarms(activity.goal.getId());
		}
		activity.hideProgress();
		CharSequence title 		 = activity.getText(R.string.popup_title_info);
		CharSequence message     = activity.getText(R.string.msg_confirm_achieve_goal);
		CharSequence positive    = activity.getText(R.string.btn_do_it_now);
		CharSequence negative    = activity.getText(R.string.btn_reject);

		DialogUtil.DialogItem positiveBtn = new DialogUtil.DialogItem(positive,null);
		DialogUtil.DialogItem negativeBtn = new DialogUtil.DialogItem(negative,null);

		// Either button ends the screen with STATE_ACHIEVED; only the positive one also opens
		// milestone marking.
		DialogUtil.OnClickListener onClickPositiveListener = new MarkMilestoneDialogListener(this);

		DialogUtil.OnClickListener onClickNegativeListener = new CloseGoalDialogListener(this);

		DialogUtil.showMessageBox(activity,title,message,positiveBtn,negativeBtn, onClickPositiveListener, onClickNegativeListener);
	}
}
