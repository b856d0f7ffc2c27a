/*
 * Stands in for the Baidu map SDK's DrivingRouteResult. A plain stand-in, not the vendor's SDK:
 * the app never searches for driving routes, so this answer is never made.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

    private DrivingRouteResult(ERRORNO error) {
        super(error);
    }
}
