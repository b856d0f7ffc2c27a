/*
 * Routes the display screen's title-bar taps: the left image closes the activity and the right
 * image opens the profile editor through openModifyProfile.
 */
package com.lannovik.guamu.droid.user.info.display;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class DisplayMyProfileTitleDelegate extends TitleBarClickDelegateAdapter {

    final DisplayMyProfileActivity activity;

    DisplayMyProfileTitleDelegate(DisplayMyProfileActivity activity) {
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
        activity.openModifyProfile();
    }
}
