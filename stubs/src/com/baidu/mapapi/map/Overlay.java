/*
 * Stands in for the Baidu map SDK's Overlay. A plain stand-in, not the vendor's SDK: something
 * drawn on a map, kept by the BaiduMap it was added to until removed or cleared.
 */
package com.baidu.mapapi.map;

public class Overlay {

    final OverlayOptions options;
    BaiduMap map;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
