/*
 * Closes the route list activity when the title bar's left image is tapped.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class AllRouteTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final AllRouteActivity activity;

    AllRouteTitleBarDelegate(AllRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }

}
