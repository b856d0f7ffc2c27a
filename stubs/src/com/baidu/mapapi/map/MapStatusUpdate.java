/*
 * Stands in for the Baidu map SDK's MapStatusUpdate. A plain stand-in, not the vendor's SDK: a
 * change of the map status, applied to the current one when the map is given it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus apply(MapStatus current, int width, int height, float density) {
        LatLng target = current.target;
        float zoom = current.zoom;
        if (status != null) {
            if (status.target != null) {
                target = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                zoom = status.zoom;
            }
        }
        if (bounds != null) {
            target = bounds.getCenter();
            // the largest zoom at which the bounds fit the view; before layout the zoom is kept
            double dx = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
            double dy = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
            if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
                double fit = Math.min(dx > 0 ? width / (dx * Projection.worldSize(0, density)) : Double.MAX_VALUE,
                        dy > 0 ? height / (dy * Projection.worldSize(0, density)) : Double.MAX_VALUE);
                zoom = (float) (Math.log(fit) / Math.log(2));
            }
        }
        zoom = Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, zoom));
        return new MapStatus(target, zoom);
    }
}
