/*
 * Shows nearby jobs as numbered markers on a map with a matching pager of job cards, and lets the
 * user drag a pin to search around another point. initView loads the city; initMap then sets up
 * the map, and initLocation puts the search point at the city's coordinates and asks
 * NearMapPresenter for jobs there. showLocations stores the job coordinates and rebuilds parallel
 * lists of marker options, labels and markers. updateMarkers redraws them with the currentIndex
 * job highlighted. Page changes and marker clicks keep currentIndex and the pager in step, and
 * redraws are skipped while the activity is paused.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.entry.splash.CityInfo;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.libs.widget.LoopViewPager;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.thirdplatform.location.ZoomLevel;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.widget.MapDragView;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

public class NearActivity extends BaseMvpActivity
        implements ViewPager.OnPageChangeListener, View.OnTouchListener, BaiduMap.OnMarkerClickListener, INearMapUI,
        MapDragView.Callback {

    /**
     * Bundle keys under which onSaveInstanceState stores selectedLatLng.
     */
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";

    /**
     * Draggable pin at selectedLatLng. It is removed when a drag starts and re-added by onDragEnd
     * and updateMarkers.
     */
    private Marker selectedMarker;

    private TitleBar titleBar;
    private LoopViewPager viewPager;
    private ImageView locateButton;

    private LinearLayout container;

    private BaiduMap baiduMap;
    private MapView mapView;
    MapDragView dragView;

    /**
     * True from onResume until onPause; refreshOverlays, updateMarkers and setZoomLevel return
     * early while it is false.
     */
    private boolean visible = true;

    private NearMapPagerAdapter jobAdapter;

    /**
     * Created once per activity instance and reused for every marker drawn.
     */
    private BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_select);
    private BitmapDescriptor unselectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_unselect);
    private BitmapDescriptor dragIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_drag);

    // 记录所有岗位的地址
    private ArrayList<LatLng> positions = new ArrayList<LatLng>();
    /**
     * Point the job search is centred on: the city's coordinates from initLocation, the drop point
     * from onDragEnd, or the value restored from saved state.
     */
    LatLng selectedLatLng;

    /**
     * markerOptions, textOptions and markers run parallel to positions, so index i holds job i's
     * marker and its label i + 1.
     */
    private ArrayList<OverlayOptions> markerOptions = new ArrayList<OverlayOptions>();
    private ArrayList<TextOptions> textOptions = new ArrayList<TextOptions>();
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    // 当前选中岗位地图的索引
    private int currentIndex = 0;
    /**
     * Handed to NearMapPagerAdapter in initView.
     */
    private ItemClickCallback clickCallback = new ItemClickCallback();
    int[] anchorPoint = new int[2];

    CityInfo cityInfo = new CityInfo();

    public static interface ClickCallBack {

        /**
         * position 从 0 开始
         */
        public void onItemClick(int position);
    }

    public class ItemClickCallback implements ClickCallBack {

        @Override
        public void onItemClick(int position) {
            // A position outside 0..count-1 or a null recruit opens nothing.
            if (position >= 0 && position <= jobAdapter.getCount() - 1) {
                Recruit recruit = jobAdapter.getRecruit(position);
                if (recruit != null) {
                    RecruitDetailActivity.start(NearActivity.this, recruit.getJob_id());
                }
                // 跳转详情页
            }
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return createNearMapPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearjobbaidu);

        // Loaded before initMap, whose initLocation reads the city's coordinates and code.
        cityInfo = CityUtils.loadCityInfo();

        titleBar = (TitleBar) findViewById(R.id.tbNearBaidu);
        titleBar.setOnTitleBarClickDelegate(new NearTitleBarDelegate(this));

        initMap();
        // Restored after initMap, whose initLocation sets the city's point.
        if (savedInstanceState != null) {
            // Bundle.getDouble returns 0.0 for a missing key; onSaveInstanceState writes both keys
            // together.
            selectedLatLng = new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
                    savedInstanceState.getDouble(KEY_LONGITUDE));
        }
        dragView = (MapDragView) findViewById(R.id.parent_anim_view);
        dragView.setCallback(this);
        dragView.getViewTreeObserver().addOnPreDrawListener(new NearPreDrawListener(this));

        viewPager = (LoopViewPager) findViewById(R.id.job_viewpager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext());
        if (params != null) {
            // The pager takes 90% of the screen width, e.g. 972 px on a 1080 px screen, with an
            // 8dp gap between pages.
            params.width = (int) (screenWidth * 0.9f);
            viewPager.setLayoutParams(params);
        }
        viewPager.setPageMargin(PixelUtil.dip2px(8));

        jobAdapter = new NearMapPagerAdapter(this, clickCallback);
        container = (LinearLayout) findViewById(R.id.viewpager_container);
        // Touches on the container are forwarded to the pager in onTouch, so the whole container
        // area drives the pager.
        container.setOnTouchListener(this);

        locateButton = (ImageView) findViewById(R.id.relation);
        locateButton.setOnClickListener(new NearClickListener(this));
    }

    @Override
    public Point getAnchorPoint() {
        // Screen position of the drag pin, projected from its map coordinate; only a missing map
        // yields null.
        if (baiduMap != null) {
            return baiduMap.getProjection().toScreenLocation(selectedMarker.getPosition());
        }

        return null;
    }

    @Override
    public void onDragStart(int x, int y) {
        if (selectedMarker != null) {
            // The pin stays off the map for the length of the drag; onDragEnd adds a new one.
            selectedMarker.remove();
        }
    }

    @Override
    public void onEnterEdge(int direction, int edgeThreshold, int x, int y, int maxX, int maxY) {
        if (baiduMap != null) {
            // Converts the screen point (x + maxX, y + maxY) to a map coordinate and pans the map
            // there.
            LatLng latLng = baiduMap.getProjection().fromScreenLocation(new Point(x + maxX, y + maxY));
            moveMapCenter(latLng);
        }
    }

    @Override
    public void onDragEnd(int x, int y) {
        if (baiduMap != null) {
            // The drop point becomes the new search centre. The pin's anchor (0.5, 0.8) puts the
            // coordinate at the icon's horizontal middle, 80% down its height. The presenter is
            // then asked for jobs around that point.
            LatLng latLng = baiduMap.getProjection().fromScreenLocation(new Point(x, y));
            selectedLatLng = latLng;

            MarkerOptions options = new MarkerOptions().position(latLng).icon(dragIcon).anchor(0.5f, 0.8f)
                    .draggable(true);
            selectedMarker = (Marker) baiduMap.addOverlay(options);

            ((NearMapPresenter) getPresenter()).loadNearRecruits(cityInfo.getCityCode(), (float) latLng.longitude,
                    (float) latLng.latitude);
        }
    }

    private void initMap() {
        // Starts with no job positions; showLocations supplies them.
        positions = new ArrayList<>();
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // NORMAL mode with direction shown and no custom icon, so the map's default location
        // marker is used.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null));
        hideZoomControls();
        baiduMap.setOnMarkerClickListener(this);
        // Runs last because it needs baiduMap and the presenter.
        initLocation();
    }

    protected NearMapPresenter createNearMapPresenter() {
        return new NearMapPresenter();
    }

    @Override
    public NearMapPagerAdapter getAdapter() {
        return jobAdapter;
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void showLocations(ArrayList<LatLng> locations) {
        // A null or empty list is ignored, and the markers already drawn stay.
        if (locations == null) {
            return;
        }
        if (locations.size() <= 0) {
            return;
        }
        try {
            // The map and the three parallel lists are emptied before refreshOverlays, which
            // appends to the lists. The list passed in is kept as positions itself.
            baiduMap.clear();
            positions = locations;
            markerOptions.clear();
            textOptions.clear();
            markers.clear();

            refreshOverlays();

            // Keeps the pager on the job that updateMarkers highlighted. Any exception while
            // drawing is printed and not rethrown.
            viewPager.setCurrentItem(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        // Cleared before super.onPause so later redraw requests are skipped.
        visible = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        visible = true;
        mapView.onResume();
        // Rebuilds when the lists do not match positions. This happens when showLocations ran
        // while paused: it cleared the lists and refreshOverlays returned early, so 0 entries
        // against, say, 5 positions triggers a rebuild here.
        if (positions != null && markerOptions.size() != positions.size()) {
            refreshOverlays();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location layer is turned off while the map view still exists; mapView is then
        // nulled.
        baiduMap.setMyLocationEnabled(false);
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    private void refreshOverlays() {
        // Draws nothing while paused; onResume catches up.
        if (!visible) {
            return;
        }
        if (positions == null || positions.size() <= 0) {
            return;
        }
        // Appends one entry per position, so each list ends with one entry per job only if it
        // started empty, as showLocations ensures.
        for (int i = 0; i < positions.size(); i++) {
            markerOptions.add(new MarkerOptions().position(positions.get(i)).icon(unselectedIcon).anchor(0.5f, 0.8f));
            textOptions
                    .add(new TextOptions().position(positions.get(i)).text("" + (i + 1)).fontSize(PixelUtil.sp2px(12)));
            markers.add((Marker) (baiduMap.addOverlay(markerOptions.get(i))));
            baiduMap.addOverlay(textOptions.get(i));
        }

        // The overlays added in the loop are cleared again. The pass sizes the lists, because
        // updateMarkers replaces entries by index with set and would fail on empty lists.
        baiduMap.clear();
        updateMarkers();
    }

    /**
     * Redraws every job marker without clearing the map, so callers clear it first, as
     * refreshOverlays and onPageSelected do. Unselected jobs get the unselected icon and a grey
     * 10sp label. The job at currentIndex is drawn afterwards with the selected icon and an orange
     * label. The drag pin is then re-added at selectedLatLng and the map animates to it.
     * Exceptions are printed, not rethrown.
     */
    public void updateMarkers() {
        try {
            if (!visible) {
                return;
            }
            if (positions == null || positions.size() <= 0 || markerOptions == null || textOptions == null
                    || markers == null) {
                return;
            }

            int size = positions.size();
            for (int i = 0; i < size; i++) {
                if (currentIndex == i) {
                    continue;
                }

                markerOptions.set(i, new MarkerOptions().position(positions.get(i)).icon(unselectedIcon).anchor(0.5f,
                        0.87f));
                textOptions.set(
                        i,
                        new TextOptions().position(positions.get(i)).text("" + (i + 1)).fontSize(PixelUtil.sp2px(10))
                                .fontColor(this.getResources().getColor(R.color.main_color_gray)));
                markers.set(i, (Marker) (baiduMap.addOverlay(markerOptions.get(i))));
                baiduMap.addOverlay(textOptions.get(i));
            }

            if (currentIndex >= positions.size()) {
                // An index past the end is clamped to the last job, e.g. 7 with 5 positions
                // becomes 4.
                currentIndex = positions.size() - 1;
            }
            markerOptions.set(currentIndex,
                    new MarkerOptions().position(positions.get(currentIndex)).icon(this.selectedIcon).anchor(0.52f, 0.87f));

            textOptions.set(
                    currentIndex,
                    new TextOptions()
                            .position(positions.get(currentIndex))
                            .text("" + (currentIndex + 1))
                            .fontSize(PixelUtil.sp2px(10))
                            .fontColor(this.getResources().getColor(R.color.main_color_orange)));

            markers.set(currentIndex, (Marker) (baiduMap.addOverlay(markerOptions.get(currentIndex))));
            baiduMap.addOverlay(textOptions.get(currentIndex));

            if (selectedLatLng != null) {
                MarkerOptions options = new MarkerOptions().position(selectedLatLng).icon(dragIcon).anchor(0.5f, 0.8f)
                        .draggable(true);
                selectedMarker = (Marker) baiduMap.addOverlay(options);
            }

            moveMapCenter(selectedLatLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移动地图中心点到latLng
     */
    public void moveMapCenter(LatLng latLng) {

        // Only the target is set, and the change is animated rather than applied at once.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng)
                .build());
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    public void initLocation() {
        Logger.i("zhangsan", "initLocation");
        if (mapView != null) {
            // Requires the map view. The location dot is placed at the city's coordinates, with
            // the accuracy radius from GuamuLocationManager.
            MyLocationData locData = new MyLocationData.Builder().accuracy(GuamuLocationManager.getInstance().getRadius()).direction(100)
                    .latitude(cityInfo.getLatitude()).longitude(cityInfo.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            selectedLatLng = new LatLng(cityInfo.getLatitude(), cityInfo.getLongitude());
            // setZoomLevel centres this zoom on the device location, not on the city point set
            // just above.
            setZoomLevel(10);
            ((NearMapPresenter) getPresenter()).loadNearRecruits(cityInfo.getCityCode(), cityInfo.getLongitude(),
                    cityInfo.getLatitude());
        }
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        if (!visible) {
            return;
        }
        zoomLevel = ZoomLevel.getZoomLevel(zoomLevel);
        // Centred on GuamuLocationManager's coordinates at the level ZoomLevel.getZoomLevel
        // returns; nothing happens while paused.
        LatLng latLng = new LatLng(GuamuLocationManager.getInstance().getLatitude(), GuamuLocationManager
                .getInstance().getLongitude());
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng)
                .zoom(zoomLevel).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    public void setupViewPager() {
        viewPager.setAdapter(jobAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps up to 5 pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
    }

    private void hideZoomControls() {
        // ZoomControls children of the map view are made INVISIBLE, which keeps their layout
        // space.
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                ZoomControls zoomControls = (ZoomControls) child;
                zoomControls.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume;
        switch (v.getId()) {
            case R.id.viewpager_container:
                // Touches for the container id go straight to the pager; anything else goes to the
                // activity.
                consume = viewPager.dispatchTouchEvent(event);
                break;
            default:
                consume = super.onTouchEvent(event);
                break;
        }
        return consume;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            // Matched by identity against the job markers, so the drag pin and the labels select
            // nothing. If the pager's page changes, onPageSelected redraws the highlight.
            if (marker == markers.get(i)) {
                currentIndex = i;
                viewPager.setCurrentItem(currentIndex);
            }
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws the container on every scroll step.
        container.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Clears everything and redraws with the new highlight before centring on the selected
        // job; positions must hold an entry for this page index.
        baiduMap.clear();
        updateMarkers();

        Logger.i("lisi","------latlng-------" + positions.get(currentIndex).toString());
        moveMapCenter(positions.get(currentIndex));
    }

    @Override
    public String getPageName() {
        return "NearActivity";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a search point exists.
        if (selectedLatLng != null) {
            outState.putDouble(KEY_LONGITUDE, selectedLatLng.longitude);
            outState.putDouble(KEY_LATITUDE, selectedLatLng.latitude);
        }
    }
}
