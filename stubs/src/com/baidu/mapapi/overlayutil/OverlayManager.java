/*
 * Stands in for OverlayManager of the Baidu map SDK's overlay helpers (demo sources that apps copy,
 * not part of the SDK). A plain stand-in: draws a route line on a BaiduMap, the start and end
 * icons (when the subclass gives them) and a line through the points of every step, and zooms the
 * map to show it all.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    RouteLine<? extends RouteStep> routeLine;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** Icon at the start of the route; none unless overridden. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon at the end of the route; none unless overridden. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    abstract int getLineColor();

    /** All the points of the route, step after step. */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : routeLine.getAllStep()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }

    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (routeLine == null) {
            return options;
        }
        options.add(new PolylineOptions().points(getPoints()).color(getLineColor()).width(10));
        if (routeLine.getStarting() != null && getStartMarker() != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
        }
        if (routeLine.getTerminal() != null && getTerminalMarker() != null) {
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
        }
        return options;
    }

    public final void addToMap() {
        if (baiduMap == null) {
            return;
        }
        for (OverlayOptions option : getOverlayOptions()) {
            baiduMap.addOverlay(option);
        }
    }

    public void zoomToSpan() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /** A tap on a route icon does nothing more. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
