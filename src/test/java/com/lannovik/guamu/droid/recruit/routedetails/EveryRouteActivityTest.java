package com.lannovik.guamu.droid.recruit.routedetails;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
 * The steps of the chosen route (J13), from the route screen, with the location stand-in at a set
 * point, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryRouteActivityTest {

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
    public void stepsOfTheRouteFromLocationToJob() {
        RouteActivity route = Maps.openRoute("Weekend waiter");
        AppDriver.runUntil(() -> route.findViewById(R.id.contaner_route_detail).getVisibility() == View.VISIBLE
                && Maps.text(route, R.id.tv_route_end).length() > 0);
        route.findViewById(R.id.route_map_details).performClick();
        EveryRouteActivity steps = AppDriver.follow(route);
        ListView list = (ListView) steps.findViewById(R.id.every_listview);
        // the steps are read off the main thread, then listed
        AppDriver.runUntil(() -> steps.adapter != null);
        long metres = Math.round(Maps.metres(Maps.LAT, Maps.LNG, Maps.WAITER_LAT, Maps.WAITER_LNG));
        // the header sums the route up as the route screen does
        assertEquals("Walk", Maps.text(steps, R.id.step_type));
        assertEquals(Maps.text(route, R.id.route_duration), Maps.text(steps, R.id.route_duration));
        assertEquals(metres + " m", Maps.text(steps, R.id.distance));
        // from the location, one walking step, to the job's address
        assertEquals(3, steps.adapter.getCount());
        assertEquals("My location", entrance(list, 0));
        assertEquals("Walk " + metres + " m to the destination", entrance(list, 1));
        assertEquals("Arrive at 39.99500°N 116.34000°E", entrance(list, 2));
        assertEquals(View.GONE, Jobs.row(list, 1).findViewById(R.id.layout_busname_allstep).getVisibility());
    }

    static String entrance(ListView list, int position) {
        return ((TextView) Jobs.row(list, position).findViewById(R.id.Entrace)).getText().toString();
    }
}
