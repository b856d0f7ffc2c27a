/*
 * Title bar handler for the report form: the left image closes it without sending, and the right
 * text triggers submitReport, which validates before sending anything.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class ReportContactTitleDelegate extends TitleBarClickDelegateAdapter {

    final ReportContactActivity activity;

    ReportContactTitleDelegate(ReportContactActivity activity) {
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
