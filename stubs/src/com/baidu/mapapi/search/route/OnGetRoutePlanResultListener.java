/*
 * Stands in for the Baidu map SDK's OnGetRoutePlanResultListener. A plain stand-in, not the
 * vendor's SDK: receives the answers of a RoutePlanSearch.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
