/*
 * Turns a longitude and latitude into a shortened address string with the Baidu reverse geocoder
 * and passes it to a registered Callback. A callback must be set before geoCoder is called,
 * because the request is skipped when none is set. Calling removeCallback later suppresses
 * delivery, but the geocoder is still destroyed when its answer arrives. Each call creates its own
 * GeoCoder, so overlapping calls do not share one.
 */
package com.lannovik.guamu.droid.thirdplatform.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;

public class GuamuGeoCoder {

    Callback mCallback;
    public GuamuGeoCoder() {
    }

    /**
     * 逆地理编码
     */
    public void geoCoder(double longitude, double latitude) {
        // With no callback set, no geocoder is created and the call does nothing.
        if (mCallback != null) {
            // Parameters arrive longitude first, while LatLng below is built latitude first.
            final GeoCoder geocoder = GeoCoder.newInstance();
            //创建地理编码对象
            OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                // Only reverse results are requested, so forward results are ignored.
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }
                /**
                 * 反地理编码查询结果回调函数
                 *
                 * @param result 反地理编码查询结果
                 */
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result){
                    // The callback receives an empty string when the result is null or has no
                    // address.
                    String address = "";
                    if (null != mCallback) {
                        //获取地理编码结果
                        if (result != null && !StringUtils.isNullOrEmpty(result.getAddress())) {
                            address = result.getAddress();
                            // Keeps the text after the last occurrence of the city resource
                            // string, and the +1 skips exactly one character, so a longer marker
                            // would leave its tail in the result. If the marker is absent,
                            // lastIndexOf gives -1 and +1 gives 0, so the whole address is kept.
                            address = address.substring(address.lastIndexOf(AppContext.getInstance().getString(R.string.city)) + 1, address.length());
                        }
                        mCallback.callback(address);
                    }
                    // Destroyed inside the result handler, after delivery, so the geocoder lives
                    // until its answer arrives; this runs whether or not a callback is still set.
                    geocoder.destroy();
                }
            };
            geocoder.setOnGetGeoCodeResultListener(listener);
            //设置地理编码检索监听者
            LatLng latLng = new LatLng(latitude, longitude);
            //传入要检索的经纬度
            geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    public interface Callback {
        public void callback(String address);
    }
}
