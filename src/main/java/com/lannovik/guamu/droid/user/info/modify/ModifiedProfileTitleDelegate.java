/*
 * Routes the edit screen's title-bar taps: the left image closes without saving or setting a
 * result, and the right text submits the form through submitProfile.
 */
package com.lannovik.guamu.droid.user.info.modify;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class ModifiedProfileTitleDelegate extends TitleBarClickDelegateAdapter {
    final ModifiedMyProfileActivity activity;

    ModifiedProfileTitleDelegate(ModifiedMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

    @Override
    public void onClickRightText() {
        super.onClickRightText();
        activity.submitProfile();
    }
}
