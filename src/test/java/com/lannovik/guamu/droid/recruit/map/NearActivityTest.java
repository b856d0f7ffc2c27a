package com.lannovik.guamu.droid.recruit.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.recruit.nearlist.NearListActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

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

    /** Where the location stand-in puts the device: by Wudaokou, Beijing. */
    static final double LAT = 39.9930;
    static final double LNG = 116.3390;

    @BeforeClass
    public static void startBackend() {
        setLocation(LAT, LNG);
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
        System.clearProperty("guamu.location.lat");
        System.clearProperty("guamu.location.lng");
    }

    /** Puts the location stand-in at the point (read when the app locates). */
    public static void setLocation(double lat, double lng) {
        System.setProperty("guamu.location.lat", String.valueOf(lat));
        System.setProperty("guamu.location.lng", String.valueOf(lng));
    }

    @Test
    public void nearbyJobsOnTheMapFollowMarkerPagerPinAndLocate() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.nearjob).performClick();
        NearActivity near = AppDriver.follow(main);
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 0);
        // the city's published jobs, nearest to the location first
        assertEquals(List.of("Barista assistant", "Weekend waiter", "Exhibition usher", "Flyer handout",
                "Science fair helper", "Data entry clerk"), names(near));
        ViewPager pager = (ViewPager) near.findViewById(R.id.job_viewpager);
        MapView mapView = (MapView) near.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        assertEquals(0, pager.getCurrentItem());
        assertCentred(mapView, LAT, LNG);

        // a tap on the third marker selects its card and centres the map on it
        Point usher = map.getProjection().toScreenLocation(position(near, 2));
        tap((ViewGroup) near.findViewById(R.id.bmapView).getParent(), usher.x, usher.y - 2);
        assertEquals(2, pager.getCurrentItem());
        assertCentred(mapView, 40.0012, 116.3912);

        // swiping the cards moves the selection on the map
        pager.setCurrentItem(3);
        assertCentred(mapView, 40.0436, 116.3215);

        // the pin dragged to the science center: the jobs around it are loaded
        Point pin = map.getProjection().toScreenLocation(new LatLng(LAT, LNG));
        Point science = map.getProjection().toScreenLocation(new LatLng(40.0600, 116.3000));
        drag(near.findViewById(R.id.parent_anim_view), pin, science);
        AppDriver.runUntil(() -> "Science fair helper".equals(near.getAdapter().getRecruit(0).getJob_name()));
        assertEquals(List.of("Science fair helper", "Flyer handout", "Weekend waiter", "Barista assistant",
                "Exhibition usher", "Data entry clerk"), names(near));
        assertEquals(40.0600, near.selectedLatLng.latitude, 0.001);
        assertEquals(116.3000, near.selectedLatLng.longitude, 0.001);

        // the title's list icon opens the list for the pin's point
        near.findViewById(R.id.ivTitleBarRight).performClick();
        Intent list = AppDriver.nextStarted(near);
        assertEquals(NearListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(near.selectedLatLng.latitude, list.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(near.selectedLatLng.longitude, list.getDoubleExtra("longitude", 0), 1e-9);

        // the locate button goes back to the location
        near.findViewById(R.id.relation).performClick();
        AppDriver.runUntil(() -> "Barista assistant".equals(near.getAdapter().getRecruit(0).getJob_name()));
        assertEquals(LAT, near.selectedLatLng.latitude, 1e-4);

        // a card opens its job
        pager.setCurrentItem(1);
        card(pager, "Weekend waiter").performClick();
        Intent detail = AppDriver.nextStarted(near);
        assertEquals(RecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("keyActivityJobID"));
    }

    static List<String> names(NearActivity near) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < near.getAdapter().getCount(); i++) {
            names.add(near.getAdapter().getRecruit(i).getJob_name());
        }
        return names;
    }

    static LatLng position(NearActivity near, int i) {
        Recruit job = near.getAdapter().getRecruit(i);
        return new LatLng(Double.parseDouble(job.getJob_lat()), Double.parseDouble(job.getJob_lng()));
    }

    static void assertCentred(MapView view, double lat, double lng) {
        LatLng centre = view.getMap().getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
        assertEquals(lat, centre.latitude, 0.0005);
        assertEquals(lng, centre.longitude, 0.0005);
    }

    static View card(ViewPager pager, String jobName) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.tv_job_type_name);
            if (jobName.equals(name.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + jobName);
    }

    static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void drag(View view, Point from, Point to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2,
                (from.y + to.y) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }
}
