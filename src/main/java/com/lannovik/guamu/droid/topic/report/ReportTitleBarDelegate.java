/*
 * Routes title bar taps for the report screen: the left image closes the activity and the right
 * text starts submitReport's validation and upload.
 */
package com.lannovik.guamu.droid.topic.report;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class ReportTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final ReportTopicActivity activity;

    ReportTitleBarDelegate(ReportTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }

    @Override
    public void onClickRightText() {
        activity.submitReport();
    }

}
