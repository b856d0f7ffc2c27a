/*
 * Stands in for the Baidu map SDK's Marker. A plain stand-in, not the vendor's SDK: an icon at a
 * point of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).getPosition();
    }
}
