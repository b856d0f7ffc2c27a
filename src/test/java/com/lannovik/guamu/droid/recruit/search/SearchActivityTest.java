package com.lannovik.guamu.droid.recruit.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The job search of the jobs tab (J2), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void searchFromJobsTabAndOpenJob() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.ivSearchRecruit).performClick();
        SearchActivity search = AppDriver.follow(main);
        AppDriver.type(search, R.id.etSearch, "waiter");
        search.findViewById(R.id.tvSearch).performClick();
        AppDriver.runUntil(() -> search.getAdapter().getCount() > 0);
        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Weekend waiter", ((Recruit) search.getAdapter().getItem(0)).getJob_name());
        assertTrue(AppDriver.visibleText(search).contains("Weekend waiter"));

        Jobs.click(Jobs.list(search, R.id.ptSearchListView), 0);
        Intent detail = AppDriver.nextStarted(search);
        assertEquals(RecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra(RecruitDetailActivity.KEY_JOB_ID));
    }
}
