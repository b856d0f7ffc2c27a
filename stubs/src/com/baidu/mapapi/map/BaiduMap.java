/*
 * Stands in for the Baidu map SDK's BaiduMap. A plain stand-in, not the vendor's SDK: it keeps the
 * overlays, the map status, the my-location data and the listeners it is given, and has its
 * MapView draw them.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = MapStatus.DEFAULT;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    /**
     * The configuration is stored, but draw never reads it, so the dot is always the same two blue
     * circles whatever the mode or custom marker. The SDK's map draws the custom marker that a
     * configuration names.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        mapView.invalidate();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        mapView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus, mapView.getWidth(), mapView.getHeight(), density());
        mapView.invalidate();
    }

    /** There is no animation here: the new status is set at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight(), density());
    }

    private float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    void draw(Canvas canvas, Context context) {
        Projection projection = getProjection();
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.options.draw(canvas, projection, context);
        }
        if (myLocationEnabled && myLocationData != null) {
            Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(myLocationData.latitude,
                    myLocationData.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
            float density = density();
            // The outer circle is a fixed 20 dp whatever the data's accuracy, where the SDK's map
            // sizes its accuracy circle from that accuracy.
            canvas.drawCircle(p.x, p.y, 20 * density, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    void onTap(float x, float y, Context context) {
        if (markerClickListener == null) {
            return;
        }
        Projection projection = getProjection();
        // the top-most marker under the finger gets the tap
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker
                    && ((MarkerOptions) overlay.options).contains(x, y, projection, context)) {
                markerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
    }
}
