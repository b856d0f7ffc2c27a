/*
 * Shows a map centred at zoom 18 on the coordinates GuamuLocationManager holds when onCreate runs,
 * with one marker drawn there. The coordinates are copied into fields first because addMarker
 * reads them, so it must run after they are set. Marker clicks go to CompanyMarkerClickListener
 * and title-bar clicks go to CompanyTitleBarDelegate, both given this activity. The MapView is
 * told of each pause, resume and destroy so it follows the activity's lifecycle.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.widget.TitleBar;

public class CompanyActivity extends Activity {

    public static final String KEY_RECRUIT = "keyRecruit";

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Built once per instance during field initialisation and released in onDestroy.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.me_location);

    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_map);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        latitude = GuamuLocationManager.getInstance().getLatitude();
        longitude = GuamuLocationManager.getInstance().getLongitude();

        LatLng ll = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18).build());
        baiduMap.setMapStatus(mapStatusUpdate);

        addMarker();
        baiduMap.setOnMarkerClickListener(new CompanyMarkerClickListener(this));

        ((TitleBar) findViewById(R.id.companyMapTitlebar)).setOnTitleBarClickDelegate(new CompanyTitleBarDelegate(this));
    }

    public void addMarker() {
        LatLng ll = new LatLng(latitude, longitude);
        // Each call adds another overlay; overlays already on the map are not removed.
        MarkerOptions option = new MarkerOptions().position(ll).icon(markerIcon);
        baiduMap.addOverlay(option);
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        // The icon is recycled only after the map view that drew it has been destroyed.
        markerIcon.recycle();
    }
}
