/*
 * Robolectric tests that log in a seeded user, open the applications screen from the me tab, and
 * check how its four status tabs fill, order and link their sign-ups. The public static helpers
 * are also imported by CancelEnrollTest, so both classes share their assumptions. tab finds a
 * RecruitStatusFragment by its "Category" argument, from 1 to 4. jobs reads job names from that
 * fragment's adapter, and state reads a sign-up's state directly from the backend Store for user
 * id 1001. startBackend only calls AppDriver.backend(), and stopBackend stops what that call
 * returns.
 */
package com.lannovik.guamu.droid.recruit.my;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.my.fragment.RecruitStatusFragment;
import com.lannovik.guamu.droid.rest.model.MyEnroll;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * My applications (J14) from the me tab: the four state tabs of Li Wei's sign-ups, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecruitActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void myApplicationsFromMeTab() {
        MyRecruitActivity mine = open();
        // tabTitles walks the tab strip depth-first, so this string has every TextView in layout
        // order, one per line, with a newline after the last title too.
        assertEquals("All\nPending\nHired\nEnded\n", tabTitles(mine));
        ViewPager pager = (ViewPager) mine.findViewById(R.id.recruitViewPager);
        // Visiting pages 1 to 3 in turn makes the pager create each tab's fragment; until then tab
        // returns null for it, and jobs then gives an empty list.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            AppDriver.runFor(100);
        }
        // The four sign-ups split as two pending, one hired and one ended.
        AppDriver.runUntil(() -> jobs(tab(mine, 2)).size() == 2 && jobs(tab(mine, 3)).size() == 1
                && jobs(tab(mine, 4)).size() == 1);
        // back to the first tab, whose view comes back
        pager.setCurrentItem(0);
        // Waiting for getView() to be non-null matters because Jobs.list below reads the list from
        // that view.
        AppDriver.runUntil(() -> tab(mine, 1).getView() != null && jobs(tab(mine, 1)).size() == 4);
        // the newest first
        assertEquals(List.of("Science fair helper", "Weekend waiter", "Maths tutor", "Barista assistant"), jobs(tab(mine, 1)));
        assertEquals(List.of("Maths tutor", "Barista assistant"), jobs(tab(mine, 2)));
        assertEquals(List.of("Weekend waiter"), jobs(tab(mine, 3)));
        assertEquals(List.of("Science fair helper"), jobs(tab(mine, 4)));
        ListView all = Jobs.list(tab(mine, 1).getView(), R.id.status_listview);
        // Row 0 is the ended sign-up shown in tab 4 and has no cancel button; row 1 is the hired
        // one from tab 3 and keeps it.
        assertEquals(View.GONE, Jobs.row(all, 0).findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, Jobs.row(all, 1).findViewById(R.id.cancel).getVisibility());

        // a row opens its job
        Jobs.click(all, 3);
        // Position 3 is Barista assistant, so the started intent must carry job id "2" under
        // keyActivityJobID.
        assertEquals("2", AppDriver.nextStarted(mine).getStringExtra("keyActivityJobID"));
    }

    /** Logs in as Li Wei and opens "My jobs" from the me tab, its first tab loaded. */
    public static MyRecruitActivity open() {
        // Logs in with this phone number; state below assumes the resulting user id is 1001.
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.mMeMyRecruitView).performClick();
        MyRecruitActivity mine = AppDriver.follow(main);
        // Returns only after tab 1 exists and lists all four sign-ups, so callers can read it at
        // once.
        AppDriver.runUntil(() -> tab(mine, 1) != null && jobs(tab(mine, 1)).size() == 4);
        return mine;
    }

    /**
     * Taps the row's cancel button, then presses tvOkBtn on the dialog that holds tvCancelBtn; it
     * does not wait, so callers must run the app until the result shows.
     */
    public static void cancel(ListView list, int position) {
        Jobs.row(list, position).findViewById(R.id.cancel).performClick();
        Jobs.dialogWith(R.id.tvCancelBtn).findViewById(R.id.tvOkBtn).performClick();
    }

    /** The tab's fragment of the category (1-4), or null while it is not made. */
    public static RecruitStatusFragment tab(MyRecruitActivity mine, int category) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // getArguments() is read without a null check, so every RecruitStatusFragment in the
            // manager must carry arguments.
            if (f instanceof RecruitStatusFragment && f.getArguments().getInt("Category") == category) {
                return (RecruitStatusFragment) f;
            }
        }
        return null;
    }

    public static List<String> jobs(RecruitStatusFragment tab) {
        List<String> names = new ArrayList<>();
        // A null tab yields an empty list instead of throwing, which lets runUntil conditions poll
        // before the fragment is made.
        for (int i = 0; tab != null && i < tab.getAdapter().getCount(); i++) {
            names.add(((MyEnroll) tab.getAdapter().getItem(i)).getJob_name());
        }
        return names;
    }

    public static String state(String jobId) {
        Store store = AppDriver.backend().getStore();
        // Gives the state of the first enrolls row for jobId whose userId is "1001", or null if
        // there is none; both ids are compared as strings.
        return store.where("enrolls", "job_id", jobId).stream().filter(e -> "1001".equals(Store.str(e, "userId")))
                .map(e -> Store.str(e, "state")).findFirst().orElse(null);
    }

    /** The tab strip's titles, a line each. */
    public static String tabTitles(MyRecruitActivity mine) {
        StringBuilder titles = new StringBuilder();
        collect(mine.findViewById(R.id.recruitTab), titles);
        return titles.toString();
    }

    /**
     * Recursion stops at a TextView, so its children are never visited; views that are neither
     * TextViews nor ViewGroups add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
