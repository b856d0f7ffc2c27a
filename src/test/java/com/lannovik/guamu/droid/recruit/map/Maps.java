package com.lannovik.guamu.droid.recruit.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;

/**
 * Small steps the job map tests share: the location stand-in put at a set point among the seeded
 * jobs, the nearby map and the route screen reached from the start, and what a map shows.
 */
public final class Maps {

    /** Where the location stand-in puts the device: by Wudaokou, Beijing. */
    public static final double LAT = 39.9930;
    public static final double LNG = 116.3390;

    /** The weekend waiter's work place, 238 m from the set point. */
    public static final double WAITER_LAT = 39.9950;
    public static final double WAITER_LNG = 116.3400;

    private Maps() {
    }

    /** The location stand-in's settings as they were before any test changed them. */
    private static final String[] KEYS = {"guamu.location.lat", "guamu.location.lng", "guamu.location.city"};
    private static final String[] BEFORE = {System.getProperty(KEYS[0]), System.getProperty(KEYS[1]),
            System.getProperty(KEYS[2])};

    /** Puts the location stand-in at the point (read each time the app locates). */
    public static void setLocation(double lat, double lng) {
        System.setProperty(KEYS[0], String.valueOf(lat));
        System.setProperty(KEYS[1], String.valueOf(lng));
    }

    /** Puts the location stand-in in the city; null: the city it had before. */
    public static void setCity(String city) {
        set(KEYS[2], city != null ? city : BEFORE[2]);
    }

    /** Gives the location stand-in back the settings it had before. */
    public static void restoreLocation() {
        for (int i = 0; i < KEYS.length; i++) {
            set(KEYS[i], BEFORE[i]);
        }
    }

    private static void set(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Logs in from the start, then opens the jobs tab's "nearby". */
    public static NearActivity openNearby() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.nearjob).performClick();
        return AppDriver.follow(main);
    }

    /** From the nearby map, the job's card, then the work place of its detail. */
    public static RouteActivity openRoute(String jobName) {
        NearActivity near = openNearby();
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 0);
        card((ViewPager) near.findViewById(R.id.job_viewpager), jobName).performClick();
        RecruitDetailActivity detail = AppDriver.follow(near);
        AppDriver.runUntil(() -> text(detail, R.id.tvWorkPlace).length() > 0);
        detail.findViewById(R.id.tvWorkPlace).performClick();
        return AppDriver.follow(detail);
    }

    /** The nearby map's card of the job. */
    public static View card(ViewPager pager, String jobName) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = (TextView) pager.getChildAt(i).findViewById(R.id.tv_job_type_name);
            if (jobName.equals(name.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + jobName);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts that the map shows the point in its middle. */
    public static void assertCentred(MapView view, double lat, double lng) {
        LatLng centre = view.getMap().getProjection().fromScreenLocation(
                new Point(view.getWidth() / 2, view.getHeight() / 2));
        assertEquals(lat, centre.latitude, 0.0005);
        assertEquals(lng, centre.longitude, 0.0005);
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
