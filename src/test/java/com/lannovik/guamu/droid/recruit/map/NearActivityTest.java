/*
 * Tests the nearby-jobs map. The device location is fixed through Maps.setLocation before the
 * backend is reached, and restored after it stops. One test walks through the map: the first order
 * and centring, a marker tap selecting its card, a pager change moving the map, and a pin drag
 * reloading jobs around a new point. Then the title icon passes that point to the list screen, the
 * locate button returns to the device point, and a card opens its job. The tap and drag helpers
 * build touch gestures from raw MotionEvents.
 */
package com.lannovik.guamu.droid.recruit.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.recruit.nearlist.NearListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby map (J5), with the location stand-in at a set point among the seeded jobs, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NearActivityTest {

    @BeforeClass
    public static void startBackend() {
        // The location is set before the backend or any screen starts, so the first locate already
        // sees it.
        Maps.setLocation(Maps.LAT, Maps.LNG);
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
        // The settings are restored after the stop, so later classes find them as they were.
        Maps.restoreLocation();
    }

    @Test
    public void nearbyJobsOnTheMapFollowMarkerPagerPinAndLocate() {
        NearActivity near = Maps.openNearby();
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 0);
        // the city's published jobs, nearest to the location first
        assertEquals(List.of("Barista assistant", "Weekend waiter", "Exhibition usher", "Flyer handout",
                "Science fair helper", "Data entry clerk"), names(near));
        ViewPager pager = (ViewPager) near.findViewById(R.id.job_viewpager);
        MapView mapView = (MapView) near.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        // At the start the first card is selected and the map is centred on the device point.
        assertEquals(0, pager.getCurrentItem());
        Maps.assertCentred(mapView, Maps.LAT, Maps.LNG);

        // a tap on the third marker selects its card and centres the map on it
        Point usher = map.getProjection().toScreenLocation(new LatLng(40.0012, 116.3912));
        // The tap goes to the map's parent view, two pixels above the marker's point.
        tap((ViewGroup) mapView.getParent(), usher.x, usher.y - 2);
        // Index 2 is the third card, matching the third name in the list order.
        assertEquals(2, pager.getCurrentItem());
        Maps.assertCentred(mapView, 40.0012, 116.3912);

        // swiping the cards moves the selection on the map
        pager.setCurrentItem(3);
        // Selecting card 3 centres the map on that job's coordinates.
        Maps.assertCentred(mapView, 40.0436, 116.3215);

        // the pin dragged to the science center: the jobs around it are loaded
        Point pin = map.getProjection().toScreenLocation(new LatLng(Maps.LAT, Maps.LNG));
        Point science = map.getProjection().toScreenLocation(new LatLng(40.0600, 116.3000));
        drag(near.findViewById(R.id.parent_anim_view), pin, science);
        // The wait ends when the job nearest the new point is first, which means the reload has
        // arrived.
        AppDriver.runUntil(() -> "Science fair helper".equals(near.getAdapter().getRecruit(0).getJob_name()));
        assertEquals(List.of("Science fair helper", "Flyer handout", "Weekend waiter", "Barista assistant",
                "Exhibition usher", "Data entry clerk"), names(near));
        // Screen points are whole pixels, so the point the pin reaches is off slightly; hence the
        // 0.001 tolerance.
        assertEquals(40.0600, near.selectedLatLng.latitude, 0.001);
        assertEquals(116.3000, near.selectedLatLng.longitude, 0.001);

        // the title's list icon opens the list for the pin's point
        near.findViewById(R.id.ivTitleBarRight).performClick();
        Intent list = AppDriver.nextStarted(near);
        assertEquals(NearListActivity.class.getName(), list.getComponent().getClassName());
        // The pin's point travels as double extras "latitude" and "longitude" and must match
        // selectedLatLng to 1e-9.
        assertEquals(near.selectedLatLng.latitude, list.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(near.selectedLatLng.longitude, list.getDoubleExtra("longitude", 0), 1e-9);

        // the locate button goes back to the location
        near.findViewById(R.id.relation).performClick();
        // Locating reloads the jobs around the device point, which puts the first job of the first
        // order back in first place.
        AppDriver.runUntil(() -> "Barista assistant".equals(near.getAdapter().getRecruit(0).getJob_name()));
        assertEquals(Maps.LAT, near.selectedLatLng.latitude, 1e-4);
        assertEquals(Maps.LNG, near.selectedLatLng.longitude, 1e-4);

        // a card opens its job
        pager.setCurrentItem(1);
        Maps.card(pager, "Weekend waiter").performClick();
        Intent detail = AppDriver.nextStarted(near);
        assertEquals(RecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card opens the detail screen for job "5".
        assertEquals("5", detail.getStringExtra("keyActivityJobID"));
    }

    static List<String> names(NearActivity near) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < near.getAdapter().getCount(); i++) {
            // Names are read through getRecruit, in the adapter's order.
            names.add(near.getAdapter().getRecruit(i).getJob_name());
        }
        return names;
    }

    /**
     * A tap is a down and an up at the same point, 50 ms apart.
     */
    static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The drag moves through the midpoint, with integer division. For example, from (100,200) to
     * (300,600) it moves to (200,400), then to (300,600), and lifts there.
     */
    static void drag(View view, Point from, Point to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2,
                (from.y + to.y) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }
}
