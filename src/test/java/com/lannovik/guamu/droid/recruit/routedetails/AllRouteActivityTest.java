/*
 * Robolectric test of the list of route options. It opens the route screen to the Weekend waiter
 * job from a fixed location, pans the map away, and opens the route list. It then checks that
 * picking the only route, a walk, closes the list and redraws it on the route screen, centred
 * between start and job. The location is fixed for the whole class and restored afterwards.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.map.Maps;
import com.lannovik.guamu.droid.recruit.map.RouteActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * All the route options to a job (J12), from the route screen, with the location stand-in at a set
 * point, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AllRouteActivityTest {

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
    public void pickedRouteIsDrawnOnTheRouteScreen() {
        RouteActivity route = Maps.openRoute("Weekend waiter");
        // The detail container turning visible is the sign that the first route is shown; its
        // distance text is saved to compare with the list row.
        AppDriver.runUntil(() -> route.findViewById(R.id.contaner_route_detail).getVisibility() == View.VISIBLE);
        String distance = Maps.text(route, R.id.distance);
        // the map panned away from the route
        MapView map = (MapView) route.findViewById(R.id.bmapView);
        // Panning away first makes the later centring check count: it can pass only if picking the
        // route moves the map back.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.0600, 116.3000)));

        route.findViewById(R.id.tvTitleBarRight).performClick();
        AllRouteActivity all = AppDriver.follow(route);
        ListView list = Jobs.list(all, R.id.listview_routedetail);
        AppDriver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // no transit line: the walking route only
        assertEquals(1, list.getAdapter().getCount());
        View row = Jobs.row(list, 0);
        assertEquals("Walk", ((TextView) row.findViewById(R.id.step_type)).getText().toString());
        assertEquals(distance, ((TextView) row.findViewById(R.id.distance)).getText().toString());
        // all_step stays hidden for a walking-only row.
        assertEquals(View.GONE, row.findViewById(R.id.all_step).getVisibility());

        // picking it draws it on the route screen again and closes the list
        Jobs.click(list, 0);
        // The list finishes right on the click, with no wait in between.
        assertTrue(all.isFinishing());
        // The expected centre is the plain average of the fixed start's and the waiter's latitude
        // and longitude.
        Maps.assertCentred(map, (Maps.LAT + Maps.WAITER_LAT) / 2,
                (Maps.LNG + Maps.WAITER_LNG) / 2);
        assertEquals("Walk", Maps.text(route, R.id.step_type));
        assertEquals(distance, Maps.text(route, R.id.distance));
    }
}
