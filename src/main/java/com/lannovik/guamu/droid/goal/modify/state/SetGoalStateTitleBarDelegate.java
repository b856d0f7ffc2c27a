/*
 * Routes title bar clicks: the left image shows the same quit confirmation as the back key, and
 * the right image submits the selected state.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

//标题栏的点击监听
class SetGoalStateTitleBarDelegate extends TitleBarClickDelegateAdapter {
	final SetGoalStateActivity activity;

	SetGoalStateTitleBarDelegate(SetGoalStateActivity activity) {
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
		activity.submitGoalState();
	}
}
