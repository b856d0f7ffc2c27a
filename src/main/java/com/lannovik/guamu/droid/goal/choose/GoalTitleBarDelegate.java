/*
 * Connects the choose-goal title bar to the activity. The left image asks the user to confirm
 * quitting, and the right image submits the selected goal.
 */
package com.lannovik.guamu.droid.goal.choose;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class GoalTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final ChooseGoalActivity activity;

    GoalTitleBarDelegate(ChooseGoalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        //弹出是否退出界面确认
        DialogUtil.showQuitEditConfirm(activity);
    }

    @Override
    public void onClickRightImage() {
        super.onClickRightImage();
        // submitResult does nothing unless a valid goal is selected, so the screen stays open.
        activity.submitResult();
    }
}
