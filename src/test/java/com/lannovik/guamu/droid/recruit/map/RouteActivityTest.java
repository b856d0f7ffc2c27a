package com.lannovik.guamu.droid.recruit.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The route from the location to a job (J11), with the location stand-in at a set point, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    /** The weekend waiter's work place. */
    static final double JOB_LAT = 39.9950;
    static final double JOB_LNG = 116.3400;

    @BeforeClass
    public static void startBackend() {
        NearActivityTest.setLocation(NearActivityTest.LAT, NearActivityTest.LNG);
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
        System.clearProperty("guamu.location.lat");
        System.clearProperty("guamu.location.lng");
    }

    @Test
    public void routeFromLocationToJobWalksWhenNoTransitAndRelocates() {
        RouteActivity route = openRoute("Weekend waiter");
        AppDriver.runUntil(() -> route.findViewById(R.id.contaner_route_detail).getVisibility() == View.VISIBLE
                && text(route, R.id.tv_route_end).length() > 0);
        // both ends by their addresses, from the location and the job's coordinates
        assertEquals("39.99300°N 116.33900°E", text(route, R.id.tv_route_start));
        assertEquals("39.99500°N 116.34000°E", text(route, R.id.tv_route_end));
        // no transit line is found: the walking route, its length the one between the two points
        long metres = Math.round(metres(NearActivityTest.LAT, NearActivityTest.LNG, JOB_LAT, JOB_LNG));
        assertEquals("Walk", text(route, R.id.step_type));
        assertEquals(metres + " m", text(route, R.id.distance));
        assertEquals(Math.round(metres / 1.25) / 60 + " min", text(route, R.id.route_duration));
        assertEquals(View.GONE, route.findViewById(R.id.all_step).getVisibility());
        // the map shows the whole route
        MapView map = (MapView) route.findViewById(R.id.bmapView);
        NearActivityTest.assertCentred(map, (NearActivityTest.LAT + JOB_LAT) / 2, (NearActivityTest.LNG + JOB_LNG) / 2);

        // moved 2 km south: the locate button plans again from there
        NearActivityTest.setLocation(39.9750, NearActivityTest.LNG);
        route.findViewById(R.id.relation).performClick();
        AppDriver.runUntil(() -> text(route, R.id.tv_route_start).equals("39.97500°N 116.33900°E"));
        long farther = Math.round(metres(39.9750, NearActivityTest.LNG, JOB_LAT, JOB_LNG));
        AppDriver.runUntil(() -> text(route, R.id.distance).equals(farther / 1000 + " km"));
        assertEquals("39.99500°N 116.34000°E", text(route, R.id.tv_route_end));
        NearActivityTest.setLocation(NearActivityTest.LAT, NearActivityTest.LNG);
    }

    /** From the nearby map, the job's card, then its work place. */
    public static RouteActivity openRoute(String jobName) {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.nearjob).performClick();
        NearActivity near = AppDriver.follow(main);
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 0);
        NearActivityTest.card((ViewPager) near.findViewById(R.id.job_viewpager), jobName).performClick();
        RecruitDetailActivity detail = AppDriver.follow(near);
        AppDriver.runUntil(() -> text(detail, R.id.tvWorkPlace).length() > 0);
        detail.findViewById(R.id.tvWorkPlace).performClick();
        return AppDriver.follow(detail);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The great-circle distance in metres between two points. */
    public static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
