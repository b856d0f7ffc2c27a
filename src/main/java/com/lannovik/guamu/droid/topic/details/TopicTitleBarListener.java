/*
 * Routes title bar taps: the left image closes the screen and the right image opens the more-menu
 * popup anchored to the right icon, both hiding the input panels first.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TopicTitleBarListener extends TitleBarClickDelegateAdapter {

    final TopicDetailsActivity activity;

    TopicTitleBarListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.hideInputPanels();
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        activity.hideInputPanels();
        activity.dialog.showPopupDropDown(activity.titleBarRightIcon);
    }
}
