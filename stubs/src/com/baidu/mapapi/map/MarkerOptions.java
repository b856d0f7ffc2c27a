/*
 * Stands in for the Baidu map SDK's MarkerOptions. A plain stand-in, not the vendor's SDK: an icon
 * drawn at a point, its anchor (fractions of the icon's size) on that point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    /**
     * Kept but never read: a marker cannot be dragged here, unlike in the SDK, where a draggable
     * marker can be dragged.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Bitmap bitmap = icon == null || position == null ? null : icon.getBitmap(context);
        if (bitmap != null) {
            Point p = projection.toScreenLocation(position);
            canvas.drawBitmap(bitmap, p.x - anchorX * bitmap.getWidth(), p.y - anchorY * bitmap.getHeight(), null);
        }
    }

    boolean contains(float x, float y, Projection projection, Context context) {
        Bitmap bitmap = icon == null || position == null ? null : icon.getBitmap(context);
        if (bitmap == null) {
            return false;
        }
        Point p = projection.toScreenLocation(position);
        float left = p.x - anchorX * bitmap.getWidth();
        float top = p.y - anchorY * bitmap.getHeight();
        return x >= left && x <= left + bitmap.getWidth() && y >= top && y <= top + bitmap.getHeight();
    }
}
