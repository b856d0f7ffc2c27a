/*
 * Stands in for the Baidu location SDK's BDLocationListener. A plain stand-in, not the vendor's
 * SDK: receives the locations a LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
