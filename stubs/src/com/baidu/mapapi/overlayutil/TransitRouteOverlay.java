/*
 * Stands in for TransitRouteOverlay of the Baidu map SDK's overlay helpers (demo sources that apps
 * copy, not part of the SDK). A plain stand-in: shows a transit route, its line in blue.
 */
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends OverlayManager {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        routeLine = line;
    }

    @Override
    int getLineColor() {
        return Color.argb(178, 0, 78, 255);
    }
}
