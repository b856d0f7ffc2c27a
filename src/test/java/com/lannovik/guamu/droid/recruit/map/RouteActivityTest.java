package com.lannovik.guamu.droid.recruit.map;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;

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

    @BeforeClass
    public static void startBackend() {
        Maps.setLocation(Maps.LAT, Maps.LNG);
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
        Maps.restoreLocation();
    }

    @Test
    public void routeFromLocationToJobWalksWhenNoTransitAndRelocates() {
        RouteActivity route = Maps.openRoute("Weekend waiter");
        AppDriver.runUntil(() -> route.findViewById(R.id.contaner_route_detail).getVisibility() == View.VISIBLE
                && Maps.text(route, R.id.tv_route_end).length() > 0);
        // both ends by their addresses, from the location and the job's coordinates
        assertEquals("39.99300°N 116.33900°E", Maps.text(route, R.id.tv_route_start));
        assertEquals("39.99500°N 116.34000°E", Maps.text(route, R.id.tv_route_end));
        // no transit line is found: the walking route, its length the one between the two points
        long metres = Math.round(Maps.metres(Maps.LAT, Maps.LNG, Maps.WAITER_LAT, Maps.WAITER_LNG));
        assertEquals("Walk", Maps.text(route, R.id.step_type));
        assertEquals(metres + " m", Maps.text(route, R.id.distance));
        // at 4.5 km/h
        assertEquals(Math.round(metres / 1.25) / 60 + " min", Maps.text(route, R.id.route_duration));
        assertEquals(View.GONE, route.findViewById(R.id.all_step).getVisibility());
        // the map shows the whole route
        MapView map = (MapView) route.findViewById(R.id.bmapView);
        Maps.assertCentred(map, (Maps.LAT + Maps.WAITER_LAT) / 2, (Maps.LNG + Maps.WAITER_LNG) / 2);

        // moved 5 km south: the locate button plans again from there
        Maps.setLocation(39.9500, Maps.LNG);
        try {
            route.findViewById(R.id.relation).performClick();
            AppDriver.runUntil(() -> Maps.text(route, R.id.tv_route_start).equals("39.95000°N 116.33900°E"));
            long farther = Math.round(Maps.metres(39.9500, Maps.LNG, Maps.WAITER_LAT, Maps.WAITER_LNG));
            AppDriver.runUntil(() -> Maps.text(route, R.id.distance).equals(farther / 1000 + " km"));
            long seconds = Math.round(farther / 1.25);
            assertEquals(seconds / 3600 + " h " + seconds % 3600 / 60 + " min", Maps.text(route, R.id.route_duration));
            assertEquals("39.99500°N 116.34000°E", Maps.text(route, R.id.tv_route_end));
            Maps.assertCentred(map, (39.9500 + Maps.WAITER_LAT) / 2, (Maps.LNG + Maps.WAITER_LNG) / 2);
        } finally {
            Maps.setLocation(Maps.LAT, Maps.LNG);
        }
    }
}
