/*
 * Process-wide singleton wrapping the Baidu LocationClient; it keeps the last known coordinates,
 * accuracy radius and province, city and district, and posts success or failure on the default
 * EventBus after each fix. init builds the client once with GPS on, address lookup, bd09ll
 * coordinates and a 60-second scan span. startLocation initializes on demand and restarts a
 * running client, and destroy stops it and clears the init flag so the next start builds a new
 * client. Each fix goes first to MyLocationListener, which stores the coordinates, then to
 * GuamuLocationCallback, which judges success and posts the event, and finally back to
 * MyLocationListener, which writes province, city and district. The city and district getters fall
 * back to Beijing strings while those fields are empty.
 */
package com.lannovik.guamu.droid.thirdplatform.location;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.eventbus.LocationEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;

import de.greenrobot.event.EventBus;

public class GuamuLocationManager {

    public LocationClient locationClient = null;
    public MyLocationListener mMyLocationListener = null;
    /**
     * Guards init so the client and listener are created once; destroy resets it so the next start
     * builds them again.
     */
    public boolean isLocationClientInited = false;
    private double mLatitude;
    private double mLongitude;
    private String city;
    private String district;
    private String province;
    /**
     * Only index 1 is used, selecting bd09ll coordinates.
     */
    private String[] coorTypes = {"gcj02", "bd09ll", "bd09"};
    /**
     * Becomes true after a fix with non-empty city and district; only init resets it, so a later
     * failed fix leaves it true.
     */
    private boolean isLocationSuccess = false;

    private GuamuLocationManager() {
    }

    public static GuamuLocationManager getInstance() {
        return GuamuLocationSingleton.INSTANCE;
    }

    /**
     * Accuracy radius of the last fix as given by BDLocation.getRadius, written by
     * GuamuLocationCallback.
     */
    private float radius;

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void init() {
        if (!isLocationClientInited) {
            locationClient = new LocationClient(AppContext.getInstance().getContext());
            mMyLocationListener = new MyLocationListener(new GuamuLocationCallback());
            locationClient.registerLocationListener(mMyLocationListener);
            LocationClientOption option = new LocationClientOption();
            //打开GPS
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            //设置坐标类型
            option.setCoorType(coorTypes[1]);
            // The scan span is in milliseconds: 60 * 1000 = 60000, so while started the client
            // requests a fix once a minute.
            option.setScanSpan(60 * 1000);
            //设置
            locationClient.setLocOption(option);
            isLocationClientInited = true;
            // A freshly built client has no fix yet, so any earlier success no longer counts.
            isLocationSuccess = false;
        }
    }

    /**
     * 定位是否成功
     */
    public boolean isLocationSuccess() {
        return isLocationSuccess;
    }

    /**
     * 开始定位
     */
    public void startLocation() {

        if (!isLocationClientInited) {
            init();
        }
        //如果定位isStarted那么需要先停掉定位然后再开启
        if (locationClient.isStarted()) {
            stopLocation();
        }
        //启动定位
        locationClient.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // The client is null until the first init, and then stop is skipped.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Stops the client and unregisters the listener. The init flag is cleared, so the next start
     * initializes again.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.stop();
            isLocationClientInited = false;
            if (mMyLocationListener != null) {
                // The client field itself is kept, so stopLocation after destroy still calls stop
                // on that old client.
                locationClient.unRegisterLocationListener(mMyLocationListener);
                mMyLocationListener = null;
            }
        }
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getCity() {
        // Falls back to the Beijing string resource when the field is null or empty, so this never
        // returns empty, while isLocationUnknown checks the raw field.
        return StringUtils.isNullOrEmpty(city) ? AppContext.getInstance().getString(R.string.city_beijing) : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        // Same fallback as getCity, using the Beijing area resource.
        return StringUtils.isNullOrEmpty(district) ? AppContext.getInstance().getString(R.string.area_beijing) : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        // No fallback here, so this can return null before any fix or when a fix has no province.
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    /**
     * 定位功能打开
     */
    public boolean isOPen() {
        LocationManager locationManager = (LocationManager) AppContext.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is checked; whether GPS is enabled does not affect the result.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isLocationUnknown() {
        // True only while both raw fields are null; an empty name stored by a failed fix counts as
        // known.
        return city == null && district == null;
    }

    public interface LocationCallBack {
        void callback(BDLocation location);
    }

    /**
     * 定位监听器
     */
    public class MyLocationListener implements BDLocationListener {

        private LocationCallBack locationCallBack;

        public MyLocationListener(LocationCallBack locationCallBack) {
            this.locationCallBack = locationCallBack;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are stored before the callback runs, and the callback then writes the
            // same values again together with the radius.
            if (location != null) {
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
            }

            if (locationCallBack != null) {
                locationCallBack.callback(location);
            }

            // A null fix has already been reported as a failure by the callback and changes no
            // stored field.
            if (location == null) {
                return;
            }

            // Province is written only after the event is posted, so a subscriber reading it
            // during delivery can see the previous fix's value; city and district are rewritten
            // with the values the callback already stored.
            GuamuLocationManager.getInstance().setProvince(location.getProvince());
            GuamuLocationManager.getInstance().setCity(location.getCity());
            GuamuLocationManager.getInstance().setDistrict(location.getDistrict());
        }
    }

    /**
     * Static nested class, so it reaches the manager's state only through getInstance.
     */
    private static class GuamuLocationCallback implements LocationCallBack {

        @Override
        public void callback(BDLocation bdLocation) {

            if (bdLocation != null) {
                String city = bdLocation.getCity();
                String area = bdLocation.getDistrict();
                boolean isFailure = false;
                // A fix counts as failed when city or district is null or empty. Coordinates,
                // radius and the names are still stored, so with city set and district "" a
                // failure is posted and getDistrict falls back to the Beijing area string.
                if (StringUtils.isNullOrEmpty(city) || StringUtils.isNullOrEmpty(area)) {
                    isFailure = true;
                } else {
                    // Never reset to false here, so one success keeps isLocationSuccess true
                    // across later failures.
                    GuamuLocationManager.getInstance().isLocationSuccess = true;
                }
                GuamuLocationManager.getInstance().setCity(city);
                GuamuLocationManager.getInstance().setDistrict(area);
                GuamuLocationManager.getInstance().setLatitude(bdLocation.getLatitude());
                GuamuLocationManager.getInstance().setLongitude(bdLocation.getLongitude());
                GuamuLocationManager.getInstance().setRadius(bdLocation.getRadius());
                if (isFailure) {
                    //失败
                    EventBus.getDefault().post(LocationEvent.EVENT_LOCATION_FAILURE);
                } else {
                    EventBus.getDefault().post(LocationEvent.EVENT_LOCATION_SUCCESS);
                }

            } else {
                //失败
                EventBus.getDefault().post(LocationEvent.EVENT_LOCATION_FAILURE);
            }
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the class-loading rules
     * make that creation happen once.
     */
    private static final class GuamuLocationSingleton {
        private static final GuamuLocationManager INSTANCE = new GuamuLocationManager();
    }
}
