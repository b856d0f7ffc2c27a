/*
 * Closes the route step detail activity when the title bar's left image is tapped.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class EveryRouteTitleBarDelegate extends TitleBarClickDelegateAdapter {
    final EveryRouteActivity activity;

    EveryRouteTitleBarDelegate(EveryRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();

    }
}
