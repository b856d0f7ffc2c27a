/*
 * Geocoder callback that writes a resolved address into the route screen's end-address view,
 * ignoring null results and results that arrive while the screen is not resumed.
 */
package com.lannovik.guamu.droid.recruit.map;

import com.lannovik.guamu.droid.thirdplatform.location.GuamuGeoCoder;

class RouteEndAddressCallback implements GuamuGeoCoder.Callback {

    final RouteActivity activity;

    RouteEndAddressCallback(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(String address) {
        if (address != null && activity.resumed) {
            activity.endAddressView.setText(address);
        }
    }
}
