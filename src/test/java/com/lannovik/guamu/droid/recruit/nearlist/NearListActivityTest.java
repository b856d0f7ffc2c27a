/*
 * Robolectric tests of the nearby jobs list opened from the map screen, with the device location
 * fixed through Maps.setLocation for the whole class and restored afterwards. The first test adds
 * 20 jobs to the backend Store. It then checks distance order, the distance text, loading the next
 * page when the end is reached, opening a job, and going back to the map. The second test sets a
 * city with no jobs and checks the list's empty view, resetting the city in a finally block. name
 * reads a row's job from the adapter, and distance reads its tv_distance text.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.recruit.map.Maps;
import com.lannovik.guamu.droid.recruit.map.NearActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The nearby jobs as a list (J6), from the nearby map, with the location stand-in at a set point
 * among the seeded jobs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NearListActivityTest {

    @BeforeClass
    public static void startBackend() {
        // The same fixed point serves both tests; restoreLocation in stopBackend undoes it.
        Maps.setLocation(Maps.LAT, Maps.LNG);
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
        Maps.restoreLocation();
    }

    @Test
    public void nearbyListPagesByDistanceAndGoesBackToTheMap() {
        // 20 more jobs out east besides the 6 seeded in the city: two pages of 20
        Store store = AppDriver.backend().getStore();
        for (int i = 0; i < 20; i++) {
            // Each copy starts from job 6's record, so it keeps every field except the id, job_id,
            // name and longitude set below.
            JsonObject job = store.findBy("jobs", "job_id", "6").deepCopy();
            // nextId gives each copy a fresh id, which is also used as its job_id string.
            long id = store.nextId();
            job.addProperty("id", id);
            job.addProperty("job_id", String.valueOf(id));
            job.addProperty("job_name", "Warehouse packer " + i);
            // Longitudes step 0.01 from 116.6000 up to 116.7900 for i = 19, which makes packer 0
            // the nearest copy and packer 19 the farthest, as the later asserts expect.
            // Locale.ROOT keeps a dot as the decimal mark whatever the default locale is.
            job.addProperty("job_lng", String.format(Locale.ROOT, "%.4f", 116.6000 + i * 0.01));
            store.table("jobs").add(job);
        }
        NearActivity near = Maps.openNearby();
        // Waiting for the map's adapter to fill makes sure the nearby jobs have loaded before
        // switching to the list.
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 0);
        near.findViewById(R.id.ivTitleBarRight).performClick();
        NearListActivity nearList = AppDriver.follow(near);
        // The first page holds 20 of the 26 jobs.
        AppDriver.runUntil(() -> nearList.getAdapter().getCount() == 20);
        // nearest first, each with its distance from the point
        ListView list = Jobs.list(nearList, R.id.jobListView);
        assertEquals("Barista assistant", name(nearList, 0));
        // In these expectations, short distances show as whole metres with "m" and the third row
        // shows as "4.5km".
        assertEquals("102m", distance(list, 0));
        assertEquals("Weekend waiter", name(nearList, 1));
        // The expected text uses the same Maps.metres formula, rounded, so it follows the waiter's
        // coordinates.
        assertEquals(Math.round(Maps.metres(Maps.LAT, Maps.LNG, Maps.WAITER_LAT, Maps.WAITER_LNG)) + "m",
                distance(list, 1));
        assertEquals("4.5km", distance(list, 2));
        // Positions 0 to 5 are the six city jobs, so the nearest packer comes at position 6.
        assertEquals("Warehouse packer 0", name(nearList, 6));

        // the end of the list loads the next page
        list.setSelection(list.getCount() - 1);
        AppDriver.runUntil(() -> nearList.getAdapter().getCount() == 26);
        assertEquals("Warehouse packer 19", name(nearList, 25));
        assertTrue(nearList.findViewById(R.id.footerNoMoreDataText).isShown());

        // a row opens its job
        Jobs.click(list, 1);
        Intent detail = AppDriver.nextStarted(nearList);
        assertEquals(RecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is Weekend waiter, whose job id is "5".
        assertEquals("5", detail.getStringExtra("keyActivityJobID"));

        // the map icon goes back to the map
        nearList.findViewById(R.id.ivTitleBarRight).performClick();
        assertEquals(NearActivity.class.getName(), AppDriver.nextStarted(nearList).getComponent().getClassName());
        // Going back to the map also finishes the list screen.
        assertTrue(nearList.isFinishing());
    }

    @Test
    public void nothingNearbyInACityWithoutJobs() {
        // located in Chengdu, where no job is published
        Maps.setCity("Chengdu");
        // try/finally resets the city even when an assert fails, so the other test still sees the
        // default city.
        try {
            NearActivity near = Maps.openNearby();
            AppDriver.runFor(500);
            assertEquals(0, near.getAdapter().getCount());
            near.findViewById(R.id.ivTitleBarRight).performClick();
            NearListActivity nearList = AppDriver.follow(near);
            ListView list = Jobs.list(nearList, R.id.jobListView);
            // The empty view gets a child only once the empty result is shown, so its child count
            // is the condition to wait on.
            AppDriver.runUntil(() -> ((ViewGroup) list.getEmptyView()).getChildCount() > 0);
            assertEquals(0, nearList.getAdapter().getCount());
            // the list's empty view says so
            assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
            View noData = ((ViewGroup) list.getEmptyView()).getChildAt(0);
            assertEquals(View.VISIBLE, noData.getVisibility());
            // The text sits in the first child of the empty view's first child.
            assertEquals("No jobs found", ((TextView) ((ViewGroup) noData).getChildAt(0)).getText().toString());
        } finally {
            Maps.setCity(null);
        }
    }

    static String name(NearListActivity nearList, int position) {
        return ((Recruit) nearList.getAdapter().getItem(position)).getJob_name();
    }

    static String distance(ListView list, int position) {
        return ((TextView) Jobs.row(list, position).findViewById(R.id.tv_distance)).getText().toString();
    }
}
