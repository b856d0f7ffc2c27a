/*
 * Stands in for the Baidu map SDK's GeoCoder. A plain stand-in, not the vendor's SDK: there is no
 * map server here. A reverse look-up answers, on the main looper, with an address written from
 * the point's own coordinates, e.g. "40.04148°N 116.31807°E".
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(String.format(Locale.US, "%.5f°%s %.5f°%s",
                Math.abs(point.latitude), point.latitude < 0 ? "S" : "N",
                Math.abs(point.longitude), point.longitude < 0 ? "W" : "E"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** After this no more answers are given. */
    public void destroy() {
        listener = null;
    }
}
