/*
 * Covers the company page reached from a job's detail, and its paging. The first test checks the
 * header and the three listed jobs, then that a tap opens a job detail. The second test adds jobs
 * to one company directly in the backend store before opening its page. It then follows the
 * presenter's currentPage, noMoreData and isLoading fields as pages of ten arrive.
 */
package com.lannovik.guamu.droid.recruit.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.CompanyDetailInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The company page (J8): its header and its paged jobs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void companyFromJobDetail() {
        Jobs.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        intent.putExtra(RecruitDetailActivity.KEY_JOB_ID, "1");
        RecruitDetailActivity detail = AppDriver.start(intent);
        // The detail loads asynchronously, so the company name is awaited before its block is
        // tapped.
        AppDriver.runUntil(() -> "Bright Events Co.".equals(text(detail.findViewById(R.id.tvCompanyName))));
        detail.findViewById(R.id.rlCompanyInfo).performClick();
        CompanyDetailActivity company = AppDriver.follow(detail);
        // The header and the job list come in separately, so both are awaited.
        AppDriver.runUntil(() -> company.getAdapter().getCount() > 0
                && "Bright Events Co.".equals(text(company.findViewById(R.id.tv_company_name))));

        assertEquals("Address: 12 Zhongguancun Street, Haidian, Beijing", text(company.findViewById(R.id.tv_company_address)));
        assertEquals("Type: Events", text(company.findViewById(R.id.tv_company_classify)));
        assertEquals("About: Student events, exhibitions and fairs.", text(company.findViewById(R.id.tv_company_description)));
        // its jobs, the newest first; the one no longer hiring says so
        assertEquals(3, company.getAdapter().getCount());
        ListView list = Jobs.list(company, R.id.prlView);
        assertEquals("Flyer handout", text(Jobs.row(list, 0).findViewById(R.id.tv_job_name)));
        assertEquals("Hiring", text(Jobs.row(list, 0).findViewById(R.id.tv_publish_state)));
        assertEquals("100 /day", text(Jobs.row(list, 0).findViewById(R.id.tv_salary)));
        assertEquals("Science fair helper", text(Jobs.row(list, 2).findViewById(R.id.tv_job_name)));
        assertEquals("Ended", text(Jobs.row(list, 2).findViewById(R.id.tv_publish_state)));
        // Three jobs fit within one page of ten, so the presenter already knows there is no more.
        assertTrue(((CompanyDetailPresenter) company.getPresenter()).noMoreData);

        Jobs.click(list, 1);
        // The middle row is job 1, the job the page was opened from.
        assertEquals("1", AppDriver.nextStarted(company).getStringExtra(RecruitDetailActivity.KEY_JOB_ID));
    }

    @Test
    public void pagingStopsAtTotalItems() {
        // Maple Office Services gets twelve more jobs: fourteen, ten to a page
        Store store = AppDriver.backend().getStore();
        for (int i = 0; i < 12; i++) {
            // Each copy keeps job 6's other fields, so it lists under the same company as job 6,
            // and gets a fresh numeric id and a matching string job_id.
            JsonObject job = store.findBy("jobs", "job_id", "6").deepCopy();
            long id = store.nextId();
            job.addProperty("id", id);
            job.addProperty("job_id", String.valueOf(id));
            job.addProperty("job_name", "Filing clerk " + i);
            // Dates cycle from 2016-05-01 to 2016-05-09; for i = 9 the day is 9 % 9 + 1 = 1, so
            // copies 0 and 9 share a date.
            job.addProperty("pub_time", "2016-05-0" + (i % 9 + 1));
            store.table("jobs").add(job);
        }
        // The rows are added before logging in and opening the page, so its first request already
        // sees fourteen jobs.
        Jobs.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class);
        intent.putExtra(CompanyDetailActivity.EXTRA_COMPANY_ID, "4");
        CompanyDetailActivity company = AppDriver.start(intent);
        CompanyDetailPresenter presenter = (CompanyDetailPresenter) company.getPresenter();
        AppDriver.runUntil(() -> company.getAdapter().getCount() == 10);
        assertFalse(presenter.noMoreData);
        // After the first page of ten, currentPage already names the next page to ask for, 2.
        assertEquals(2, presenter.currentPage);

        ListView list = Jobs.list(company, R.id.prlView);
        View noMore = company.findViewById(R.id.footerNoMoreDataText);
        // Scrolling to the last list position, headers and footer included, is what asks for page
        // two, which brings the four remaining jobs.
        list.setSelection(list.getCount() - 1);
        AppDriver.runUntil(() -> company.getAdapter().getCount() == 14);
        assertTrue(presenter.noMoreData);
        assertTrue(noMore.isShown());

        // the last row again asks for nothing
        presenter.loadNextPage();
        AppDriver.runFor(500);
        assertFalse(presenter.isLoading);
        assertEquals(14, company.getAdapter().getCount());
        assertEquals(2, presenter.currentPage);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
