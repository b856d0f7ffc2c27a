/*
 * Handles the dream screen's main title bar: the left icon closes the activity, and the right icon
 * opens the create/mark popup for signed-in users or sends tourists to login.
 */
package com.lannovik.guamu.droid.goal.dream;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class DreamTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final DreamActivity activity;

    DreamTitleBarDelegate(DreamActivity activity) {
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
        if (UserStore.getInstance().isTourist()) {
            UiUtil.openLoginActivity(activity);
        } else {
            // The icon turns and is made unclickable so a second tap can't reopen the popup;
            // PopupDismissRunnable makes it clickable again.
            activity.rightImage.startAnimation(activity.expandAnimation);
            activity.rightImage.setClickable(false);
            // A y offset of minus the title bar's height moves the popup up over the title bar
            // instead of below it.
            activity.popupDialog.showPopupAsDropDown(activity.titleBar, 0, -activity.titleBar.getHeight());

        }

    }
}
