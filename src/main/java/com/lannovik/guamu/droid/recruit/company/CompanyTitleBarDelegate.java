/*
 * Handles a click on the title bar's left image on the company page: it runs the base handler
 * first, then finishes CompanyDetailActivity.
 */
package com.lannovik.guamu.droid.recruit.company;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class CompanyTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final CompanyDetailActivity activity;

    CompanyTitleBarDelegate(CompanyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }
}
