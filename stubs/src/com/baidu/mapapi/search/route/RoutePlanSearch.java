/*
 * Stands in for the Baidu map SDK's RoutePlanSearch. A plain stand-in, not the vendor's SDK: there
 * is no route server here. A walking search answers from its two points with one straight step,
 * its distance computed from the coordinates (great-circle metres) and its duration at 4.5 km/h.
 * A transit search has no timetables to plan with, so it answers RESULT_NOT_FOUND. Answers come on
 * the main looper, as the SDK's do.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double WALKING_METRES_PER_SECOND = 4500 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng from = option.from.getLocation();
        LatLng to = option.to.getLocation();
        int distance = (int) Math.round(distance(from, to));
        int duration = (int) Math.round(distance / WALKING_METRES_PER_SECOND);
        List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
        steps.add(new WalkingRouteLine.WalkingStep(distance, duration, Arrays.asList(from, to),
                "Walk " + distance + " m to the destination"));
        List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();
        lines.add(new WalkingRouteLine(new RouteNode("起点", from), new RouteNode("终点", to), steps));
        final WalkingRouteResult result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, lines);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    /** After this no more answers are given. */
    public void destroy() {
        listener = null;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
