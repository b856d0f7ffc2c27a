/*
 * Title bar handler for the recruit list screen; its left image finishes the activity.
 */
package com.lannovik.guamu.droid.recruit.my;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class MyRecruitTitleDelegate extends TitleBarClickDelegateAdapter {

    final  MyRecruitActivity activity;

    MyRecruitTitleDelegate(MyRecruitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
