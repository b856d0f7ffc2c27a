/*
 * Stands in for the Baidu map SDK's SDKInitializer. A plain stand-in, not the vendor's SDK: the
 * stand-in map classes need no setup, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
