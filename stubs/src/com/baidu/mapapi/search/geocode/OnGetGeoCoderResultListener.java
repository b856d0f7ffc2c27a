/*
 * Stands in for the Baidu map SDK's OnGetGeoCoderResultListener. A plain stand-in, not the
 * vendor's SDK: receives the answers of a GeoCoder.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
