/*
 * Routes the complaint screen's title bar taps back to its ComplaintActivity. The left image
 * closes the screen without sending anything, and the right text calls submitComplaint, which
 * validates the form and sends it.
 */
package com.lannovik.guamu.droid.recruit.complaint;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * Title bar delegate for the complaint activity
 */
class ComplaintTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final ComplaintActivity activity;

    ComplaintTitleBarDelegate(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }

    @Override
    public void onClickRightText() {
        activity.submitComplaint();
    }
}
