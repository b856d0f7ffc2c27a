/*
 * Lists transit and walking routes from the device's current location to destination coordinates
 * passed in the intent, and hands the route the user taps back through a static callback. onCreate
 * starts a transit search, and its result handler always starts a walking search next. Results
 * from both searches collect in routeDetails, and the loading dialog is dismissed only when the
 * walking result arrives. When the device is offline at start, no search is made and the list's
 * empty view shows its error state. Tapping a row passes that route's RouteDetailBean to
 * pickCallback and closes the activity.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.map.RouteActivity;
import com.lannovik.guamu.droid.rest.model.RouteDetailBean;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AllRouteActivity extends Activity implements AdapterView.OnItemClickListener, OnGetRoutePlanResultListener {

    private PullToRefreshListView listView;
    private TitleBar titleBar;
    /**
     * Stays null when the device is offline in onCreate, because no search is created then.
     */
    RoutePlanSearch routePlanSearch = null;
    private RouteDetailAdapter adapter;
    private PlanNode startNode;
    private PlanNode endNode;
    private Dialog loadingDialog = null;
    /**
     * Filled in arrival order: transit lines first, then walking lines; list positions map
     * straight onto indexes here.
     */
    private ArrayList<RouteDetailBean> routeDetails;
    private RouteEmptyView emptyView;


    /**
     * Static and set from outside through setPickCallback; onItemClick calls it directly, so it
     * has to be set before a row can be picked.
     */
    private static RouteActivity.RouteDetailUpdater pickCallback;

    public static void setPickCallback(RouteActivity.RouteDetailUpdater pickCallback) {
        AllRouteActivity.pickCallback = pickCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routedetail);
        titleBar = (TitleBar) findViewById(R.id.tbAllRoute);
        titleBar.setOnTitleBarClickDelegate(new AllRouteTitleBarDelegate(this));
        routeDetails = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.listview_routedetail);
        emptyView = new RouteEmptyView(null);
        // The empty view is attached to the inner ListView, so it appears whenever the adapter has
        // no rows.
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));
        // Pull-to-refresh is turned off; the list is filled once per screen.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new RouteDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Intent intent = this.getIntent();
        if (!NetworkUtils.isConnected(this)) {
            emptyView.showError(this);
        } else {
            showLoading();
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(this);
            //起点终点设置
            startNode = PlanNode.withLocation(new LatLng(GuamuLocationManager.getInstance().getLatitude(), GuamuLocationManager.getInstance().getLongitude()));
            // An intent without the destination extras gives -1 for both coordinates.
            endNode = PlanNode.withLocation(new LatLng(intent.getDoubleExtra("end_lat", -1), intent.getDoubleExtra("end_lng", -1)));
            // The city passed to the transit search is read from a string resource.
            String city = AppContext.getInstance().getString(R.string.map_beijing);
            //公交路线规划
               routePlanSearch.transitSearch(new TransitRoutePlanOption()
                       .from(startNode)
                       .city(city)
                       .to(endNode));

        }

    }


    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // The walking search is issued before the transit result is checked, so the walking
        // handler, which dismisses the loading dialog and fills the adapter, runs whether transit
        // succeeded or not.
        routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(startNode)
                .to(endNode));

        // Any error other than NO_ERROR adds no transit routes, whether or not it is the
        // ambiguous-address case.
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            addTransitRoutes(result);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        dismissLoading();
        // Transit routes gathered earlier reach the adapter here even if the walking search
        // failed.
        adapter.setRoutes(routeDetails);
        // The not-found toast reflects only the walking search, so it can show even though transit
        // routes are listed.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toaster.showInfo(R.string.not_found);
        }

        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            //步行路线显示
            List<WalkingRouteLine> lines = result.getRouteLines();
            String walkStr = AppContext.getInstance().getString(R.string.map_walk);
            for (int i = 0; i < lines.size(); i++) {
                RouteDetailBean detail = new RouteDetailBean();
                // The walking type tells EveryRouteActivity to read the walking line rather than
                // the transit line.
                detail.setTransitRouteStepType(EveryRouteActivity.WALKING_ROUTE_TYPE);
                detail.setWarkline(lines.get(i));
                detail.setDistance(lines.get(i).getDistance());
                detail.setDuration(lines.get(i).getDuration());
                // For walking routes the step figure is the number of steps; transit routes store
                // stations passed instead.
                detail.setAllStep(lines.get(i).getAllStep().size());
                detail.setType(walkStr);
                routeDetails.add(detail);
                adapter.setRoutes(routeDetails);
            }
        }
        // With no rows at all, the empty view shows its content (no data) layout rather than the
        // network error.
        if (adapter != null && adapter.getCount() <= 0) {
            emptyView.showContent(this);
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so that one still showing when the activity closes early is
        // not left on a dead window.
        dismissLoading();
        super.onDestroy();
    }


    //公交路线显示
    private void addTransitRoutes(TransitRouteResult result) {
        List<TransitRouteLine> lines = result.getRouteLines();
        for (int i = 0; i < lines.size(); i++) {

            StringBuffer busbuffer = new StringBuffer();
            RouteDetailBean detail = new RouteDetailBean();
            detail.setTransitRouteStepType(EveryRouteActivity.TRANSIT_ROUTE_TYPE);
            detail.setLine(lines.get(i));
            detail.setDistance(lines.get(i).getDistance());
            detail.setDuration(lines.get(i).getDuration());


            // Sums stations passed over the vehicle steps only; a bus leg passing 5 stations plus
            // a subway leg passing 3 gives 8.
            int allStep = 0;
            for (int j = 0; j < lines.get(i).getAllStep().size(); j++) {
                TransitRouteLine.TransitStep.TransitRouteStepType stepType =
                        lines.get(i).getAllStep().get(j).getStepType();
                VehicleInfo vehicleInfo = lines.get(i).getAllStep().get(j).getVehicleInfo();
                if (vehicleInfo != null &&
                        stepType != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                    // Builds a label such as "A-B-" from vehicle titles; the trailing dash is
                    // trimmed below.
                    busbuffer.append(vehicleInfo.getTitle() + "-");
                    allStep += vehicleInfo.getPassStationNum();
                }

            }
            detail.setAllStep(allStep);
            // strip the trailing "-" separator, if any vehicle was appended
            detail.setType(busbuffer.length() > 0 ? busbuffer.substring(0, busbuffer.length() - 1) : "");
            routeDetails.add(detail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count any header rows in the ListView, so the header count is subtracted to
        // get an index into routeDetails.
        position = position - listView.getRefreshableView().getHeaderViewsCount();
        // Taps outside the range of routes, such as on a header, are ignored.
        if (position >= 0 && position < adapter.getCount()) {
            pickCallback.onRouteSelected(routeDetails.get(position));
            finish();
        }
    }


    private void showLoading() {
        // Any dialog already showing is dismissed first, so repeated calls never stack dialogs.
        dismissLoading();
        loadingDialog = DialogUtil.showWaitingDialog(this, null);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


}
