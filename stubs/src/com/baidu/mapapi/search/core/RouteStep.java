/*
 * Stands in for the Baidu map SDK's RouteStep. A plain stand-in, not the vendor's SDK: one leg of
 * a route, with the points it passes.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {

    private final int distance;
    private final int duration;
    private final List<LatLng> wayPoints;

    protected RouteStep(int distance, int duration, List<LatLng> wayPoints) {
        this.distance = distance;
        this.duration = duration;
        this.wayPoints = wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
