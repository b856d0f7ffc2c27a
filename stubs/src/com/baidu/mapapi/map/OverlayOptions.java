/*
 * Stands in for the Baidu map SDK's OverlayOptions. A plain stand-in, not the vendor's SDK: what
 * an overlay looks like; each kind draws itself on the MapView.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public abstract class OverlayOptions {

    Overlay newOverlay() {
        return new Overlay(this);
    }

    abstract void draw(Canvas canvas, Projection projection, Context context);
}
