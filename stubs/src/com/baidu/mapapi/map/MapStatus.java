/*
 * Stands in for the Baidu map SDK's MapStatus. A plain stand-in, not the vendor's SDK: the centre
 * and zoom level of a map. A field left out of the Builder keeps the map's current value when the
 * status is set.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** What a new map shows, as the SDK's own map does before any status is set. */
    static final MapStatus DEFAULT = new MapStatus(new LatLng(39.914935, 116.403119), 12f);

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
