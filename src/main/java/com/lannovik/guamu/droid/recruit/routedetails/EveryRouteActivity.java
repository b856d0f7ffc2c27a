/*
 * Shows the step-by-step detail of one route, which must be handed in beforehand through the
 * static setCurrentRoute. onCreate fills a list header with the route's duration, distance,
 * station count and type label. It then runs RouteDetailLoader on a single background thread to
 * build routeItems. The loader calls updateList, which posts EveryRouteAdapterUpdater to the UI
 * thread to create the adapter and attach it to the list. If currentRoute is null, the header
 * stays blank and no loader runs.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.rest.model.EveryRouteBean;
import com.lannovik.guamu.droid.rest.model.RouteDetailBean;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EveryRouteActivity extends BaseActivity {
    /**
     * The long literal keeps divisions by this constant in long arithmetic.
     */
    public static final long SECONDS_PER_HOUR = 60 * 60l;
    public static final long SECONDS_PER_MINUTE = 60;
    public static final int WALKING_ROUTE_TYPE = 0;
    public static final int TRANSIT_ROUTE_TYPE = 1;

    /**
     * Distances below this are shown in meters, and longer ones in kilometers.
     */
    public static final long METERS_PER_KILOMETER = 1000;

    /**
     * Static, set before the activity starts; read here and by RouteDetailLoader on its background
     * thread.
     */
    static RouteDetailBean currentRoute;
    private TitleBar titleBar;
    ListView listView;
    EveryRouteAdapter adapter;
    /**
     * Destination name from the "terminal" intent extra, shown on the last list row.
     */
    String terminal;
    private View headerView;

    private TextView stepTypeView;
    private TextView durationView;
    private TextView allStepView;
    private View allStepArrowView;

    private TextView distanceView;
    /**
     * Filled by RouteDetailLoader off the UI thread, then handed to the adapter on the UI thread
     * through updateList.
     */
    ArrayList<EveryRouteBean> routeItems = new ArrayList<>();

    public static void setCurrentRoute(RouteDetailBean currentRoute) {
        EveryRouteActivity.currentRoute = currentRoute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_route);
        titleBar = (TitleBar) findViewById(R.id.tbEveryRoute);
        titleBar.setOnTitleBarClickDelegate(new EveryRouteTitleBarDelegate(this));
        listView = (ListView) findViewById(R.id.every_listview);
        terminal = this.getIntent().getStringExtra("terminal");
        headerView = getLayoutInflater().inflate(R.layout.list_header_route_every, listView, false);
        listView.addHeaderView(headerView);
        stepTypeView = (TextView) headerView.findViewById(R.id.step_type);
        durationView = (TextView) headerView.findViewById(R.id.route_duration);
        allStepView = (TextView) headerView.findViewById(R.id.all_step);
        allStepArrowView = headerView.findViewById(R.id.all_step_right);
        distanceView = (TextView) headerView.findViewById(R.id.distance);
        if (currentRoute != null) {
            // Durations are in seconds: 1500 is under an hour and shows as 25 minutes; 3725 shows
            // as 1 hour and 3725 % 3600 = 125 seconds, so 2 minutes, with leftover seconds
            // dropped.
            if (currentRoute.getDuration() < SECONDS_PER_HOUR) {
                durationView.setText(String.format(getResources().getString(R.string.route_detail_minute), currentRoute.getDuration() / SECONDS_PER_MINUTE));
            } else {
                durationView.setText(String.format(getResources().getString(R.string.route_detail_hour_minute), currentRoute.getDuration() / SECONDS_PER_HOUR,
                        currentRoute.getDuration() % SECONDS_PER_HOUR / SECONDS_PER_MINUTE));
            }
            // For example, 850 is shown as meters, while 2500 is passed to the format as 2500 /
            // METERS_PER_KILOMETER.
            if (currentRoute.getDistance() < METERS_PER_KILOMETER) {
                distanceView.setText(String.format(getResources().getString(R.string.route_detail_distance_mitre), currentRoute.getDistance()));
            } else {
                distanceView.setText(String.format(getResources().getString(R.string.route_detail_distance), currentRoute.getDistance() / METERS_PER_KILOMETER));
            }
            // The station count and its arrow are shown only for transit routes, though the count
            // text is set either way.
            if (currentRoute.getTransitRouteStepType() == TRANSIT_ROUTE_TYPE) {
                allStepView.setVisibility(View.VISIBLE);
                allStepArrowView.setVisibility(View.VISIBLE);
            } else {
                allStepView.setVisibility(View.GONE);
                allStepArrowView.setVisibility(View.GONE);
            }
            allStepView.setText(String.format(getResources().getString(R.string.route_detail_step), currentRoute.getAllStep()));
            stepTypeView.setText("" + currentRoute.getType());

            // shutdown lets the one queued loader finish, and then the thread ends; no other work
            // goes to this executor.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new RouteDetailLoader(this));
            executor.shutdown();
        }
    }

    /**
     * Called from the loader thread; the adapter setup is posted to the UI thread because views
     * may only be touched there.
     */
    final void updateList() {
        runOnUiThread(new EveryRouteAdapterUpdater(this));
    }


    @Override
    public String getPageName() {
        return "EveryRouteActivity";
    }


}
