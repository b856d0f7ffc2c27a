/*
 * Title bar handler for the route screen. The left image closes the screen, and the right text
 * opens the all-routes screen with the job's coordinates as the route end.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.content.Intent;

import com.lannovik.guamu.droid.recruit.routedetails.AllRouteActivity;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class RouteTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final RouteActivity activity;

    RouteTitleBarDelegate(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightText() {
        Intent intent = new Intent(activity, AllRouteActivity.class);
        intent.putExtra("end_lat", activity.jobLatitude);
        intent.putExtra("end_lng", activity.jobLongitude);
        // The pick callback is registered statically before the new screen starts, so it is
        // already in place when that screen reports a choice.
        AllRouteActivity.setPickCallback(activity.routeLineCallBack);
        activity.startActivity(intent);
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
