/*
 * Routes AddTagActivity's title bar clicks. The left image asks the user to confirm quitting the
 * edit, and the right image saves the typed tag through the activity's package-private saveTag.
 */
package com.lannovik.guamu.droid.goal.tag;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class AddTagTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final AddTagActivity activity;

    AddTagTitleBarDelegate(AddTagActivity activity) {
        super();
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
        activity.saveTag();
    }
}
