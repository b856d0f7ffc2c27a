/*
 * Robolectric test that cancels sign-ups from the all tab of the applications screen, reusing
 * MyRecruitActivityTest's helpers. It checks the state written to the backend Store, the toast,
 * and the refreshed tab lists. The single test runs its steps in order on shared state: first it
 * declines the dialog, then cancels row 2 (job 3), then row 1 (job 5). Each step expects the rows
 * and states that the previous steps left behind.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.cancel;
import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.jobs;
import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.open;
import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.state;
import static com.lannovik.guamu.droid.recruit.my.MyRecruitActivityTest.tab;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.my.MyRecruitActivity;
import com.lannovik.guamu.droid.rest.model.MyEnroll;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Cancelling a sign-up from "My jobs": the new state the row sends (7 for a waiting or checked one,
 * 8 for a hired one) and every tab reloading, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelEnrollTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void cancelSendsSevenOrEightAndEveryTabReloads() {
        MyRecruitActivity mine = open();
        ViewPager pager = (ViewPager) mine.findViewById(R.id.recruitViewPager);
        // Page index 2 is tab 3; with ViewPager's default of one page kept on each side, this also
        // creates tabs 2 and 4, whose counts the later steps read.
        pager.setCurrentItem(2);
        AppDriver.runUntil(() -> jobs(tab(mine, 3)).size() == 1 && jobs(tab(mine, 2)).size() == 2);
        pager.setCurrentItem(0);
        // The all list is fetched only after page 0's view exists again.
        AppDriver.runUntil(() -> tab(mine, 1).getView() != null);
        ListView all = Jobs.list(tab(mine, 1).getView(), R.id.status_listview);

        // asked first: "no" keeps the sign-up
        Jobs.row(all, 2).findViewById(R.id.cancel).performClick();
        Jobs.dialogWith(R.id.tvCancelBtn).findViewById(R.id.tvCancelBtn).performClick();
        AppDriver.runFor(300);
        // Job 3's sign-up is still at state "2" after the dialog was declined.
        assertEquals("2", state("3"));

        // a checked sign-up cancelled becomes 7; every tab reloads
        cancel(all, 2);
        // The pending count falling from 2 to 1 shows that tab 2 reloaded after the cancel.
        AppDriver.runUntil(() -> jobs(tab(mine, 2)).size() == 1);
        assertEquals("Sign-up cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("7", state("3"));
        assertEquals(List.of("Barista assistant"), jobs(tab(mine, 2)));
        // The all tab keeps the sign-up at position 2, but after its reload that row's state reads
        // "7".
        AppDriver.runUntil(() -> "7".equals(((MyEnroll) tab(mine, 1).getAdapter().getItem(2)).getState()));

        // a hired one becomes 8
        cancel(all, 1);
        // The hired tab empties because its only sign-up was job 5, which is row 1 of the all tab.
        AppDriver.runUntil(() -> jobs(tab(mine, 3)).isEmpty());
        assertEquals("8", state("5"));
        AppDriver.runUntil(() -> "8".equals(((MyEnroll) tab(mine, 1).getAdapter().getItem(1)).getState()));
    }
}
