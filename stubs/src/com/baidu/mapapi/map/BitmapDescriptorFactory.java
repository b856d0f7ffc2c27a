/*
 * Stands in for the Baidu map SDK's BitmapDescriptorFactory. A plain stand-in, not the vendor's
 * SDK: makes icons from drawable resources.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
