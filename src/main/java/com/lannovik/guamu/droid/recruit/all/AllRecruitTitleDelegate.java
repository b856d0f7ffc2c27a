/*
 * Handles a tap on the title bar's left image by running the base handling and then finishing the
 * activity.
 */
package com.lannovik.guamu.droid.recruit.all;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class AllRecruitTitleDelegate extends TitleBarClickDelegateAdapter {

    final AllRecruitActivity activity;

    AllRecruitTitleDelegate(AllRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

}
