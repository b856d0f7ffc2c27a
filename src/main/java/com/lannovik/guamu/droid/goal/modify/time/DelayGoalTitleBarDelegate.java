/*
 * Routes title bar clicks: the left image closes the screen without saving, and the right image
 * submits the picked end date.
 */
package com.lannovik.guamu.droid.goal.modify.time;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

// 标题栏监听
class DelayGoalTitleBarDelegate extends TitleBarClickDelegateAdapter {
	final DelayGoalTimeActivity activity;

	DelayGoalTitleBarDelegate(DelayGoalTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickLeftImage() {
		super.onClickLeftImage();
		activity.finish();
	}

	@Override
	public void onClickRightImage() {
		super.onClickRightImage();
		activity.submitDelayTime();
	}
}
