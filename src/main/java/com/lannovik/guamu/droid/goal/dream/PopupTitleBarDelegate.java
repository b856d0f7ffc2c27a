/*
 * Closes the dream popup when the right icon on the popup's own title bar is tapped.
 */
package com.lannovik.guamu.droid.goal.dream;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class PopupTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final DreamActivity activity;

    PopupTitleBarDelegate(DreamActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClickRightImage() {
        activity.popupDialog.dismissPopup();
        super.onClickRightImage();

    }
}
