/*
 * Stands in for WalkingRouteOverlay of the Baidu map SDK's overlay helpers (demo sources that apps
 * copy, not part of the SDK). A plain stand-in: shows a walking route, its line in green.
 */
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends OverlayManager {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        routeLine = line;
    }

    @Override
    int getLineColor() {
        return Color.argb(178, 88, 208, 0);
    }
}
