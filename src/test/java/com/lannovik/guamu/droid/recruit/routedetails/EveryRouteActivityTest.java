package com.lannovik.guamu.droid.recruit.routedetails;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.map.NearActivityTest;
import com.lannovik.guamu.droid.recruit.map.RouteActivity;
import com.lannovik.guamu.droid.recruit.map.RouteActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The steps of the chosen route (J13), from the route screen, with the location stand-in at a set
 * point, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryRouteActivityTest {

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
    public void stepsOfTheRouteFromLocationToJob() {
        RouteActivity route = RouteActivityTest.openRoute("Weekend waiter");
        AppDriver.runUntil(() -> route.findViewById(R.id.contaner_route_detail).getVisibility() == View.VISIBLE
                && RouteActivityTest.text(route, R.id.tv_route_end).length() > 0);
        route.findViewById(R.id.route_map_details).performClick();
        EveryRouteActivity steps = AppDriver.follow(route);
        ListView list = (ListView) steps.findViewById(R.id.every_listview);
        AppDriver.runUntil(() -> steps.adapter != null);
        System.out.println(AppDriver.visibleText(steps));
    }
}
