/*
 * Robolectric test of job search from the jobs tab. It adds 22 copies of job 5 to the backend
 * Store, then checks the empty-keyword hint, a first page of 20 results, and the remaining 3
 * loading at the end of the list. It also checks that a result opens its job, and that a pull-down
 * refresh after the jobs are deleted empties the list. All steps share one SearchActivity and run
 * in order.
 */
package com.lannovik.guamu.droid.recruit.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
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
import org.robolectric.shadows.ShadowToast;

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
    public void searchFromJobsTabPageOnAndOpenJob() {
        // 22 older waiter jobs besides the seeded one: two pages of 20
        Store store = AppDriver.backend().getStore();
        for (int i = 0; i < 22; i++) {
            // Each copy keeps job 5's fields, so it matches "waiter" through its new name as well.
            JsonObject job = store.findBy("jobs", "job_id", "5").deepCopy();
            long id = store.nextId();
            job.addProperty("id", id);
            job.addProperty("job_id", String.valueOf(id));
            job.addProperty("job_name", "Night market waiter " + i);
            // i % 9 + 1 keeps the day a single digit from 1 to 9 for every copy, so the string
            // stays well formed; the seeded job is expected to sort first.
            job.addProperty("pub_time", "2016-05-0" + (i % 9 + 1));
            store.table("jobs").add(job);
        }
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.ivSearchRecruit).performClick();
        SearchActivity search = AppDriver.follow(main);

        // nothing typed: a hint, no search
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        // The hint comes with nothing loaded into the adapter.
        assertEquals(0, search.getAdapter().getCount());

        AppDriver.type(search, R.id.etSearch, "waiter");
        search.findViewById(R.id.tvSearch).performClick();
        // There are 23 matches in all (the seeded job plus 22 copies), and the first page brings
        // 20 of them.
        AppDriver.runUntil(() -> search.getAdapter().getCount() == 20);
        assertEquals("Weekend waiter", ((Recruit) search.getAdapter().getItem(0)).getJob_name());
        assertTrue(AppDriver.visibleText(search).contains("Weekend waiter"));

        ListView list = Jobs.list(search, R.id.ptSearchListView);
        list.setSelection(list.getCount() - 1);
        AppDriver.runUntil(() -> search.getAdapter().getCount() == 23);
        SearchPresenter presenter = (SearchPresenter) search.getPresenter();
        // noMoreData is read directly off the presenter, so it must stay visible to this package.
        assertTrue(presenter.noMoreData);
        assertTrue(search.findViewById(R.id.footerNoMoreDataText).isShown());

        Jobs.click(list, 0);
        Intent detail = AppDriver.nextStarted(search);
        assertEquals(RecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the seeded Weekend waiter, job id "5".
        assertEquals("5", detail.getStringExtra(RecruitDetailActivity.KEY_JOB_ID));

        // the jobs gone, a pull-down drops the earlier results
        store.table("jobs").removeIf(job -> Store.str(job, "job_name").contains("waiter"));
        // Called directly with null, so the refresh must not depend on its argument.
        search.onPullDownToRefresh(null);
        // The refresh replaces the earlier results rather than adding to them, so the count falls
        // to 0.
        AppDriver.runUntil(() -> search.getAdapter().getCount() == 0);
    }
}
