/*
 * Closes the enroll list screen when the title bar's left image is tapped, after the base
 * delegate's handling runs.
 */
package com.lannovik.guamu.droid.recruit.enroll;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TitleBarBackDelegate extends TitleBarClickDelegateAdapter {

    final EnrollListActivity activity;

    TitleBarBackDelegate(EnrollListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

}
