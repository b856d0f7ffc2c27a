/*
 * Drives the All jobs screen from the main tabs. It waits for the first page, then for the
 * job-type and sort lists that arrive in a separate reply. It picks a type and a sort through the
 * shared popup and checks the adapter's order after each new request. Each filter change reloads
 * asynchronously, so every check waits on the adapter's count before comparing names. The helpers
 * read the screen's private filter fields by reflection and list job names in adapter order.
 */
package com.lannovik.guamu.droid.recruit.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.rest.model.JobType;
import com.lannovik.guamu.droid.rest.model.Recruit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * All jobs with the job-type and sort filters (J3), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AllRecruitActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void filterAllJobsByTypeAndSort() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.alljob).performClick();
        AllRecruitActivity all = AppDriver.follow(main);
        AppDriver.runUntil(() -> all.getAdapter().getCount() > 0);
        // the city's published jobs, nearest first
        assertEquals(List.of("Flyer handout", "Science fair helper", "Weekend waiter", "Barista assistant",
                "Exhibition usher", "Data entry clerk"), names(all));

        // the filters come in their own reply
        AppDriver.runUntil(() -> filtersLoaded(all));
        all.findViewById(R.id.ll_job_type).performClick();
        assertTrue(all.popupDialog.isPopupShowing());
        ListView types = (ListView) all.popupDialog.getContentView().findViewById(R.id.lv);
        assertEquals(6, types.getAdapter().getCount());
        JobType first = (JobType) types.getAdapter().getItem(0);
        assertEquals("All types", first.getName());
        assertEquals("drawable://" + R.drawable.recruit_all_type, first.getJob_type_icon());
        assertEquals("Catering", ((JobType) types.getAdapter().getItem(2)).getName());
        // Jobs.row lays the list out first so the row view exists; the tap goes to the row's text
        // view, not through performItemClick, and it closes the popup.
        Jobs.row(types, 2).findViewById(R.id.tv_item).performClick();
        assertFalse(all.popupDialog.isPopupShowing());
        assertEquals("Catering", ((TextView) all.findViewById(R.id.tv_job_type)).getText().toString());
        AppDriver.runUntil(() -> all.getAdapter().getCount() == 2);
        assertEquals(List.of("Weekend waiter", "Barista assistant"), names(all));

        all.findViewById(R.id.ll_job_sort).performClick();
        // The same popupDialog now holds the sort list, so its content is looked up again.
        ListView sorts = (ListView) all.popupDialog.getContentView().findViewById(R.id.lv);
        assertEquals(2, sorts.getAdapter().getCount());
        Jobs.row(sorts, 1).findViewById(R.id.tv_item).performClick();
        assertEquals("Best pay first", ((TextView) all.findViewById(R.id.tv_job_sort)).getText().toString());
        // 25 an hour beats 22 an hour; the type filter stays
        AppDriver.runUntil(() -> all.getAdapter().getCount() == 2);
        assertEquals(List.of("Barista assistant", "Weekend waiter"), names(all));
        assertTrue(AppDriver.visibleText(all).contains("Weekend waiter"));

        // After the pay sort, position 1 is Weekend waiter, so the detail must open with its id 5.
        Jobs.click(Jobs.list(all, R.id.ptrEventListView), 1);
        assertEquals("5", AppDriver.nextStarted(all).getStringExtra("keyActivityJobID"));
    }

    /** Whether the screen holds the job types and sorts of /recruit/data. */
    static boolean filtersLoaded(AllRecruitActivity all) throws ReflectiveOperationException {
        for (String name : new String[] {"jobTypes", "sortTypes"}) {
            // getDeclaredField only sees fields declared on AllRecruitActivity itself; renaming
            // either field makes this throw instead of returning false.
            Field field = AllRecruitActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            // Returns false at the first field still null, so true means both lists from the reply
            // have been applied.
            if (field.get(all) == null) {
                return false;
            }
        }
        return true;
    }

    static List<String> names(AllRecruitActivity all) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter in its order, including rows that are not laid out on
        // screen.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            names.add(((Recruit) all.getAdapter().getItem(i)).getJob_name());
        }
        return names;
    }
}
