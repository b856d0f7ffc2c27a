/*
 * Shows a map route from the device's current location to a job's coordinates, taken from the
 * Recruit passed in the intent. When a LocationEvent arrives while needLocating is set, it
 * reverse-geocodes both ends and starts a transit search, and a failed transit search falls back
 * to a walking search between the same nodes. Each result is stored in routeDetail, drawn as an
 * overlay, and summarised into the duration, distance, step-count and type views. onResume and
 * RouteDetailUpdater redraw from that bean, and the details click hands the same bean to
 * EveryRouteActivity.
 */
package com.lannovik.guamu.droid.recruit.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.eventbus.LocationEvent;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.routedetails.EveryRouteActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.RouteDetailBean;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuGeoCoder;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 展示从当前位置到职位地点的公交或步行路线
 */
public class RouteActivity extends BaseActivity implements
    View.OnClickListener,
    OnGetRoutePlanResultListener {
  // 定位相关
  private MapView mapView;
  private BaiduMap baiduMap;
  private MyLocationConfiguration.LocationMode locationMode;

  // 是否显示起终点图标
  private boolean showMarkerIcons = false;
  /**
   * Set by showTransitSummary to the first transit line and reset to null on every click.
   */
  private RouteLine<?> routeLine = null;

  // Title bar
  private TitleBar titleBar;
  TextView startAddressView;// 起点地址
  TextView endAddressView;// 终点地址

  // 浏览路线节点相关
  private TextView stepTypeView;
  private TextView durationView;
  private TextView allStepView;
  private View allStepRightView;
  private TextView distanceView;

  // 路径规划搜索
  private RoutePlanSearch routePlanSearch = null;
  /**
   * Set by startTransitSearch. onGetTransitRouteResult reuses them for the walking fallback, which
   * is skipped while either is null.
   */
  private PlanNode startNode = null;
  private PlanNode endNode = null;

  /**
   * Handler that replaces routeDetail with a chosen bean and redraws the overlay and the summary
   * views from it.
   */
  RouteDetailUpdater routeLineCallBack = new RouteDetailUpdater();
  /**
   * Shared state for the route on screen. Both search callbacks and RouteDetailUpdater write it,
   * onResume reads it to redraw, and the details click passes it to EveryRouteActivity.
   */
  private RouteDetailBean routeDetail = new RouteDetailBean();

  // 地址解析器
  private GuamuGeoCoder startGeoCoder;
  private GuamuGeoCoder endGeoCoder;// 反地理编码

  /**
   * True between onResume and onPause. Location events move the map and the my-location dot only
   * while it is set.
   */
  boolean resumed = true;

  /**
   * Job coordinates from the Recruit extra. They are the end of every route search and the input
   * for end-address geocoding.
   */
  double jobLatitude;// 纬度
  double jobLongitude;// 经度

  /**
   * Makes the next LocationEvent run geocoding and a route search. It is cleared once that happens
   * with network and set again by the relation click.
   */
  private boolean needLocating = true; // 定位标志

  /**
   * Intent extra key under which the caller must put the Recruit; onCreate finishes the activity
   * if it is missing.
   */
  public static final String EXTRA_RECRUIT_KEY = "keyRecruit";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_route_map_job);
    // Without extras there is no job to route to, so the activity closes before any map or
    // EventBus setup.
    if (getIntent() == null || getIntent().getExtras() == null) {
      finish();
      return;
    }

    Recruit recruit = (Recruit) getIntent().getExtras().get(EXTRA_RECRUIT_KEY);
    // A missing recruit or a missing coordinate also closes the activity, so jobLatitude and
    // jobLongitude are set whenever setup goes on.
    if (recruit == null || recruit.getJob_lat() == null || recruit.getJob_lng() == null) {
      finish();
      return;
    }
    jobLatitude = Double.valueOf(recruit.getJob_lat());
    jobLongitude = Double.valueOf(recruit.getJob_lng());

    // Registration comes before initMap starts a location request, so events from that request can
    // reach onEventMainThread.
    EventBus.getDefault().register(this);
    initViews();
    initMap();
  }

  private void initViews() {
    startAddressView = (TextView) findViewById(R.id.tv_route_start);
    endAddressView = (TextView) findViewById(R.id.tv_route_end);

    stepTypeView = (TextView) findViewById(R.id.step_type);
    durationView = (TextView) findViewById(R.id.route_duration);
    allStepView = (TextView) findViewById(R.id.all_step);
    allStepRightView = findViewById(R.id.all_step_right);
    distanceView = (TextView) findViewById(R.id.distance);

    titleBar = (TitleBar) findViewById(R.id.tbRouteMap);
    titleBar.setOnTitleBarClickDelegate(new RouteTitleBarDelegate(this));
    findViewById(R.id.route_map_details).setOnClickListener(this);// 查看路线详情
    findViewById(R.id.relation).setOnClickListener(this);
  }

  /**
   * 初始化地图
   */
  private void initMap() {

    locationMode = MyLocationConfiguration.LocationMode.NORMAL;
    mapView = (MapView) findViewById(R.id.bmapView);
    baiduMap = mapView.getMap();
    // 隐藏缩放控件
    hideZoomControls();
    // 初始化路径规划
    routePlanSearch = RoutePlanSearch.newInstance();
    // This activity receives all three route-plan callbacks, but only transit and walking results
    // are acted on.
    routePlanSearch.setOnGetRoutePlanResultListener(this);
    // 地图初始化
    baiduMap.setMyLocationEnabled(true);
    // NORMAL mode with direction on and a null custom marker, which keeps the SDK's default
    // location icon; centring the map is left to onEventMainThread.
    baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));

    // 重新定位一次位置
    GuamuLocationManager.getInstance().startLocation();

  }

  @Override
  public void onClick(View v) {
    // Every click drops the stored transit line and clears all overlays, the details click
    // included. The map is then empty when EveryRouteActivity returns, until onResume redraws from
    // routeDetail.
    routeLine = null;
    baiduMap.clear();
    switch (v.getId()) {
      case R.id.relation:
        // Re-arms needLocating, so the location request started below leads to fresh geocoding and
        // a new transit search.
        needLocating = true;
        baiduMap.clear();
        GuamuLocationManager.getInstance().startLocation();// 重新定位一次位置
        break;

      //路线详情
      case R.id.route_map_details:
        // The bean goes through a static setter rather than the intent; the end address text goes
        // as the terminal extra.
        EveryRouteActivity.setCurrentRoute(routeDetail);
        Intent intent = new Intent(this, EveryRouteActivity.class);
        intent.putExtra("terminal", endAddressView.getText().toString());
        startActivity(intent);
        break;
      default:
    }
  }

  @Override
  public void onGetWalkingRouteResult(WalkingRouteResult result) {

    // Any error shows the not-found toast. Only a null result or an ambiguous address hides the
    // detail panel and stops; other errors go on to the route-list check.
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) { // 找不到路线
      Toaster.showInfo(R.string.not_found);
    }
    if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      findViewById(R.id.contaner_route_detail).setVisibility(View.INVISIBLE);
      return;
    }

    List<WalkingRouteLine> routeList = result.getRouteLines();

    if (routeList != null) {
      String walkLabel = AppContext.getInstance().getString(R.string.map_walk);
      WalkingRouteOverlay overlay;
      // Only the first route line is written into the bean, matching the overlay drawn below.
      for (int i = 0; i < Math.min(1, routeList.size()); i++) {
        // Step type WALKING_ROUTE_TYPE marks a walking route and TRANSIT_ROUTE_TYPE a transit
        // route. The redraw paths and the step-count visibility branch on this value.
        routeDetail.setTransitRouteStepType(EveryRouteActivity.WALKING_ROUTE_TYPE);
        routeDetail.setWarkline(routeList.get(i));
        routeDetail.setDistance(routeList.get(i).getDistance());
        routeDetail.setDuration(routeList.get(i).getDuration());
        routeDetail.setAllStep(routeList.get(i).getAllStep().size());
        routeDetail.setType(walkLabel);
      }

      // The overlay also serves as the marker click listener. It draws the first route line, the
      // same one written into the bean above.
      overlay = new WalkingMarkerOverlay(baiduMap);
      baiduMap.setOnMarkerClickListener(overlay);
      overlay.setData(result.getRouteLines().get(0));
      overlay.addToMap();
      overlay.zoomToSpan();
      findViewById(R.id.contaner_route_detail).setVisibility(View.VISIBLE);

      // Duration is handled in seconds. For example, 1500 is under 3600 and shows 1500/60 = 25
      // minutes, while 4500 shows 4500/3600 = 1 hour and 4500%3600/60 = 15 minutes.
      if (routeDetail.getDuration() < 3600) {
        durationView.setText(String.format(getResources().getString(R.string.route_detail_minute),
            routeDetail.getDuration() / 60));
      }
      else {
        durationView.setText(String.format(getResources()
            .getString(R.string.route_detail_hour_minute), routeDetail.getDuration() / 3600,
            routeDetail.getDuration() % 3600 / 60));
      }
      // Under 1000 the distance uses the metre string. Otherwise, e.g. 2500, the value divided by
      // 1000 goes into the other distance string.
      if (routeDetail.getDistance() < 1000) {
        distanceView.setText(String.format(getResources().getString(
            R.string.route_detail_distance_mitre), routeDetail.getDistance()));
      }
      else {
        distanceView.setText(String.format(getResources().getString(
            R.string.route_detail_distance), routeDetail.getDistance() / 1000));
      }
      // After a walking result the bean holds WALKING_ROUTE_TYPE, so this takes the GONE branch
      // and the step count stays hidden.
      if (routeDetail.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {
        allStepView.setVisibility(View.VISIBLE);
        allStepRightView.setVisibility(View.VISIBLE);
      }
      else {
        allStepView.setVisibility(View.GONE);
        allStepRightView.setVisibility(View.GONE);
      }
      allStepView.setText(String.format(getResources().getString(R.string.route_detail_step),
          routeDetail.getAllStep()));
      stepTypeView.setText(routeDetail.getType() + "");
    }

  }

  @Override
  public void onGetTransitRouteResult(TransitRouteResult result) {
    // A failed transit search starts a walking search between the same nodes, and its result
    // arrives in onGetWalkingRouteResult.
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
      if (startNode != null && endNode != null && routePlanSearch != null) {
        routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode).to(endNode));
      }

    }
    // After the fallback starts, null and ambiguous results stop here. Other errors skip the
    // NO_ERROR block below and leave the drawing to the walking result.
    if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
      return;
    }
    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
      List<TransitRouteLine> routeList = result.getRouteLines();
      StringBuffer transitInstruction = new StringBuffer();
      int passStationNum = 0;
      // Walks the steps of the first line, summing passed stations and joining vehicle titles of
      // the non-walking steps. For example, titles A and B build "A-B-", which is trimmed below to
      // "A-B".
      for (int i = 0; i < routeList.get(0).getAllStep().size(); i++) {
        TransitRouteLine.TransitStep.TransitRouteStepType busType =
            routeList.get(0).getAllStep().get(i).getStepType();
        VehicleInfo busInfo =
            routeList.get(0).getAllStep().get(i).getVehicleInfo();
        if (busInfo != null && busType != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
          transitInstruction.append(busInfo.getTitle() + "-");
          passStationNum = passStationNum + busInfo.getPassStationNum();
        }
      }
      routeDetail.setTransitRouteStepType(EveryRouteActivity.TRANSIT_ROUTE_TYPE);
      routeDetail.setLine(routeList.get(0));
      routeDetail.setDistance(routeList.get(0).getDistance());
      routeDetail.setDuration(routeList.get(0).getDuration());
      // For transit, the bean's step count holds the total of passed stations, not the number of
      // steps.
      routeDetail.setAllStep(passStationNum);
      routeDetail
          .setType(transitInstruction.length() > 0
              ? transitInstruction.substring(0, transitInstruction.length() - 1) : "");
      TransitMarkerOverlay transitRouteOverlay = new TransitMarkerOverlay(baiduMap);
      baiduMap.setOnMarkerClickListener(transitRouteOverlay);
      transitRouteOverlay.setData(result.getRouteLines().get(0));
      transitRouteOverlay.addToMap();
      transitRouteOverlay.zoomToSpan();
      findViewById(R.id.contaner_route_detail).setVisibility(View.VISIBLE);
      // Fills the summary views from the result, working out the station count and titles again
      // from the same first line.
      showTransitSummary(result);
    }
  }

  /**
   * Only transit and walking searches are started in this class, so this callback has nothing to
   * handle.
   */
  @Override
  public void onGetDrivingRouteResult(DrivingRouteResult result) {
  }

  /**
   * 个性化路径线路覆盖
   */
  private class WalkingMarkerOverlay extends WalkingRouteOverlay {

    public WalkingMarkerOverlay(BaiduMap baiduMap) {
      super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
      // With showMarkerIcons false, its initial value, no start icon is supplied to the walking
      // overlay.
      if (showMarkerIcons) {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
      }
      return null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
      if (showMarkerIcons) {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
      }
      return null;
    }

  }

  /**
   * 个性化路径线路覆盖
   */
  private class TransitMarkerOverlay extends TransitRouteOverlay {

    public TransitMarkerOverlay(BaiduMap baiduMap) {
      super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
      // As in the walking overlay, the start and terminal icons are returned only when
      // showMarkerIcons is set.
      if (showMarkerIcons) {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
      }
      return null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
      if (showMarkerIcons) {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
      }
      return null;
    }
  }

  @Override
  protected void onPause() {
    mapView.onPause();
    // Stops location events from moving the map while the activity is paused.
    resumed = false;
    super.onPause();
  }

  @Override
  protected void onResume() {
    mapView.onResume();
    // resumed is set before the redraw. Overlays are rebuilt from routeDetail on each resume
    // because the details click clears the map before leaving.
    resumed = true;

    // Step type TRANSIT_ROUTE_TYPE redraws the transit line. Any other value redraws the walking
    // line held in the bean.
    if (routeDetail != null) {
      if (routeDetail.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {
        TransitMarkerOverlay transitRouteOverlay = new TransitMarkerOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(transitRouteOverlay);
        transitRouteOverlay.setData(routeDetail.getLine());
        transitRouteOverlay.addToMap();
        transitRouteOverlay.zoomToSpan();
      }
      else {
        WalkingMarkerOverlay overlay = new WalkingMarkerOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(routeDetail.getWarkline());
        overlay.addToMap();
        overlay.zoomToSpan();
      }
    }
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    // Cleared first, so a location event that comes in during teardown does not animate the map.
    resumed = false;
    // 释放检索
    if (routePlanSearch != null) {
      // Releases the route search. mapView and the geocoders are null-checked because onCreate can
      // finish before creating them.
      routePlanSearch.destroy();
    }
    if (mapView != null) {
      mapView.onDestroy();
    }
    EventBus.getDefault().unregister(this);

    // Geocoders exist only after a LocationEvent that arrived with network; removeCallback
    // detaches the callbacks that were built with this activity.
    if (startGeoCoder != null) {
      startGeoCoder.removeCallback();
    }
    if (endGeoCoder != null) {
      endGeoCoder.removeCallback();
    }

    super.onDestroy();
  }

  /**
   * 选中路线后更新地图覆盖物和路线详情
   */
  public class RouteDetailUpdater implements RouteLineCallBack {

    @Override
    public void onRouteSelected(RouteDetailBean routeDetailBean) {
      // Clears all overlays and makes the chosen bean the current route. Its step type then picks
      // the transit or walking overlay to draw.
      baiduMap.clear();
      routeDetail = routeDetailBean;
      if (routeDetailBean.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {

        TransitMarkerOverlay transitRouteOverlay = new TransitMarkerOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(transitRouteOverlay);
        transitRouteOverlay.setData(routeDetailBean.getLine());
        transitRouteOverlay.addToMap();
        transitRouteOverlay.zoomToSpan();

      }
      else {

        WalkingMarkerOverlay overlay = new WalkingMarkerOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(routeDetailBean.getWarkline());
        overlay.addToMap();
        overlay.zoomToSpan();

      }

      findViewById(R.id.contaner_route_detail).setVisibility(View.VISIBLE);

      // Uses the same split as the walking result: minutes under an hour, otherwise hours plus
      // remaining minutes.
      if (routeDetailBean.getDuration() < 3600) {
        durationView.setText(String.format(getResources().getString(R.string.route_detail_minute),
            routeDetailBean.getDuration() / 60));
      } else {
        durationView.setText(String.format(getResources()
                .getString(R.string.route_detail_hour_minute), routeDetailBean.getDuration() / 3600,
            routeDetailBean.getDuration() % 3600 / 60));
      }
      // Reads routeDetail, which after the assignment above is the same object as routeDetailBean.
      if (routeDetail.getDistance() < 1000) {
        distanceView.setText(String.format(getResources().getString(
            R.string.route_detail_distance_mitre), routeDetail.getDistance()));
      }
      else {
        distanceView.setText(String.format(getResources().getString(
            R.string.route_detail_distance), routeDetail.getDistance() / 1000));
      }
      if (routeDetailBean.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {
        allStepView.setVisibility(View.VISIBLE);
        allStepRightView.setVisibility(View.VISIBLE);
      }
      else {
        allStepView.setVisibility(View.GONE);
        allStepRightView.setVisibility(View.GONE);
      }
      allStepView.setText(String.format(getResources().getString(R.string.route_detail_step),
          routeDetailBean.getAllStep()));
      stepTypeView.setText(routeDetailBean.getType() + "");
    }
  }

  /**
   * Contract for receiving a chosen RouteDetailBean; RouteDetailUpdater implements it here.
   */
  public interface RouteLineCallBack {

    public void onRouteSelected(RouteDetailBean routeDetailBean);
  }

  /**
   * 显示公交换乘信息
   */
  private void showTransitSummary(TransitRouteResult result) {
    StringBuffer transitInstruction = new StringBuffer();
    // Keeps the first transit line in routeLine. Its steps are typed loosely, so each one is cast
    // to TransitStep below.
    routeLine = result.getRouteLines().get(0);
    // A line with no steps leaves all summary views with their previous text.
    if (routeLine.getAllStep().size() > 0) {
      int passStationNum = 0;
      for (int i = 0; i < routeLine.getAllStep().size(); i++) {
        TransitRouteLine.TransitStep.TransitRouteStepType busType =
            ((TransitRouteLine.TransitStep) routeLine.getAllStep().get(i)).getStepType();
        VehicleInfo busInfo = ((TransitRouteLine.TransitStep) routeLine.getAllStep().get(i)).getVehicleInfo();
        if (busInfo != null && busType != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
          passStationNum = passStationNum + busInfo.getPassStationNum();
          transitInstruction.append(busInfo.getTitle() + "-");
        }

      }

      // Duration comes straight from the route line, not the bean. For example, 3600 seconds fails
      // the under-3600 check and shows 1 hour and 0 minutes.
      if (routeLine.getDuration() < 3600) {
        durationView.setText(String.format(getResources().getString(R.string.route_detail_minute),
            routeLine.getDuration() / 60));
      } else {
        durationView.setText(String.format(getResources()
                .getString(R.string.route_detail_hour_minute), routeLine.getDuration() / 3600,
            routeLine.getDuration() % 3600 / 60));
      }

      // Distance is read from routeDetail, which onGetTransitRouteResult filled from this same
      // line before calling here.
      if (routeDetail.getDistance() < 1000) {
        distanceView.setText(String.format(getResources().getString(
            R.string.route_detail_distance_mitre), routeDetail.getDistance()));
      } else {
        distanceView.setText(String.format(getResources().getString(
            R.string.route_detail_distance), routeDetail.getDistance() / 1000));
      }

      // Called only after the bean was set to TRANSIT_ROUTE_TYPE, so the step-count views become
      // visible.
      if (routeDetail.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {
        allStepView.setVisibility(View.VISIBLE);
        allStepRightView.setVisibility(View.VISIBLE);
      } else {
        allStepView.setVisibility(View.GONE);
        allStepRightView.setVisibility(View.GONE);
      }

      allStepView.setText(String.format(getResources().getString(R.string.route_detail_step),
          passStationNum));
      stepTypeView.setText((transitInstruction.length() > 0
          ? transitInstruction.substring(0, transitInstruction.length() - 1) : "") + "");
    }
  }

  /**
   * 隐藏缩放控件
   */
  private void hideZoomControls() {
    int count = mapView.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = mapView.getChildAt(i);

      // Only ZoomControls children are hidden. ImageView children pass the outer check but stay
      // visible, and INVISIBLE keeps the space they take.
      if (child instanceof ImageView || child instanceof ZoomControls) {
        if (child instanceof ZoomControls) {
          child.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  /**
   * 设置定位事件
   */
  public void onEventMainThread(LocationEvent event) {
    // EventBus delivers this on the main thread. Events that come before the map exists or after
    // destruction are ignored.
    if (mapView == null || isDestroyedFlag()) {
      return;
    }
    // While resumed, sets the my-location dot from the manager's radius and coordinates with a
    // fixed direction of 100, then animates the map centre there.
    if (resumed) {
      MyLocationData locData = new MyLocationData.Builder()
          .accuracy(GuamuLocationManager.getInstance().getRadius())
          .direction(100)
          .latitude(GuamuLocationManager.getInstance().getLatitude())
          .longitude(GuamuLocationManager.getInstance().getLongitude()).build();
      baiduMap.setMyLocationData(locData);

      MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(
          GuamuLocationManager.getInstance().getLatitude(), GuamuLocationManager.getInstance()
          .getLongitude()));
      baiduMap.animateMapStatus(mapStatusUpdate);// 地图启动中心位置
    }

    // needLocating is cleared only when the network is up. Events that arrive offline show an
    // error and the searches are tried again on the next location event.
    if (needLocating) {
      if (NetworkUtils.isConnected(this)) {
        // An unknown location only shows a warning, and both searches still run with whatever
        // coordinates the manager holds.
        if (GuamuLocationManager.getInstance().isLocationUnknown()) {
          Toaster.showError(R.string.error_open_location);
        }
        searchAddresses();

        // 从我的位置到集团位置的线路
        startTransitSearch();

        needLocating = false;
      }
      else {
        Toaster.showError(R.string.error_network);
      }
    }
  }

  /**
   * 搜索展示的地址
   */
  private void searchAddresses() {
    // 起点地址解析
    if (startGeoCoder == null) {
      startGeoCoder = new GuamuGeoCoder();
    }
    // Detaches any callback from an earlier search before attaching a new one bound to this
    // activity.
    startGeoCoder.removeCallback();
    /* 反地址解析的回调 */
    startGeoCoder.setCallback(new RouteStartAddressCallback(this));
    // The start is the device location, passed longitude first, the same order as the end call
    // below with the job coordinates.
    startGeoCoder.geoCoder(GuamuLocationManager.getInstance().getLongitude(),
        GuamuLocationManager
        .getInstance().getLatitude());

    // 终点地址解析
    if (endGeoCoder == null) {
      endGeoCoder = new GuamuGeoCoder();
    }
    endGeoCoder.removeCallback();
    endGeoCoder.setCallback(new RouteEndAddressCallback(this));
    endGeoCoder.geoCoder(jobLongitude, jobLatitude);
  }

  /**
   * 通过经纬度获取到起始位置，结束位置，城市位置
   */
  private void startTransitSearch() {
    // LatLng takes latitude first, the reverse of the geocoder calls.
    LatLng startLatLng = new LatLng(GuamuLocationManager.getInstance()
        .getLatitude(), GuamuLocationManager.getInstance().getLongitude());
    LatLng endLatLng = new LatLng(jobLatitude, jobLongitude);

    startNode = PlanNode.withLocation(startLatLng);//起始位置
    endNode = PlanNode.withLocation(endLatLng);//结束位置
    // The transit search city is always the map_beijing string resource, whatever the job's
    // location.
    String city = AppContext.getInstance().getString(R.string.map_beijing);//城市

    // 发起检索请求
    if (startNode != null && endNode != null && routePlanSearch != null) {
      // The result arrives in onGetTransitRouteResult, which may go on to start a walking search.
      routePlanSearch.transitSearch((new TransitRoutePlanOption()).from(startNode).city(city).to(endNode));
    }
  }

  @Override
  public String getPageName() {
    return "RouteActivity";
  }

}
