/*
 * Handles title bar clicks while creating a goal: the left image asks the user to confirm quitting
 * the edit, and the right image calls activity.submitGoal(). Each runs the superclass handler
 * first.
 */
package com.lannovik.guamu.droid.goal;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class CreateGoalTitleBarListener extends TitleBarClickDelegateAdapter {
	
	final CreateGoalActivity activity;
	
	CreateGoalTitleBarListener(CreateGoalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClickLeftImage() {
		super.onClickLeftImage();
		DialogUtil.showQuitEditConfirm(activity);
	}

	@Override
	public void onClickRightImage() {
		super.onClickRightImage();
		activity.submitGoal();
	}
}
