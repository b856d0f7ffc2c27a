/*
 * Geocoder callback that writes a resolved address into the route screen's start-address view,
 * ignoring null results and results that arrive while the screen is not resumed.
 */
package com.lannovik.guamu.droid.recruit.map;

import com.lannovik.guamu.droid.thirdplatform.location.GuamuGeoCoder;

class RouteStartAddressCallback implements GuamuGeoCoder.Callback {

    final RouteActivity activity;

    RouteStartAddressCallback(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String address) {
        if (address != null && activity.resumed) {
            activity.startAddressView.setText(address);
        }
    }
}
