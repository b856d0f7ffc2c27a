/*
 * Stands in for the Baidu location SDK's LocationClient. A plain stand-in, not the vendor's SDK:
 * there is no location device here. Each start reports ONE location to the registered listeners,
 * later on the main looper, taken from system properties:
 *   guamu.location.lat, guamu.location.lng       (default 40.04148, 116.31807)
 *   guamu.location.province, guamu.location.city (default Beijing, Beijing)
 *   guamu.location.district                      (default Haidian)
 *   guamu.location.radius                        (metres, default 0)
 * The names are left out when the option does not ask for the address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("guamu.location.lat", "40.04148"));
        location.longitude = Double.parseDouble(System.getProperty("guamu.location.lng", "116.31807"));
        location.radius = Float.parseFloat(System.getProperty("guamu.location.radius", "0"));
        if (option.isNeedAddress) {
            location.province = System.getProperty("guamu.location.province", "Beijing");
            location.city = System.getProperty("guamu.location.city", "Beijing");
            location.district = System.getProperty("guamu.location.district", "Haidian");
        }
        return location;
    }
}
