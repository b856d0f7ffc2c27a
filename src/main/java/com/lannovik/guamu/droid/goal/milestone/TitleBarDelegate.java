/*
 * Title bar actions for the milestone screen: the left image asks for confirmation before quitting
 * the edit, and the right image asks the presenter to publish. Both then close the face panel and
 * the keyboard.
 */
package com.lannovik.guamu.droid.goal.milestone;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TitleBarDelegate extends TitleBarClickDelegateAdapter {

    final MarkMilestoneActivity activity;

    TitleBarDelegate(MarkMilestoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        DialogUtil.showQuitEditConfirm(activity);
        activity.hideAllPanels();
    }

    @Override
    public void onClickRightImage() {
        super.onClickRightImage();
        ((MarkMilestonePresenter)activity.getPresenter()).publish();
        activity.hideAllPanels();
    }
}
