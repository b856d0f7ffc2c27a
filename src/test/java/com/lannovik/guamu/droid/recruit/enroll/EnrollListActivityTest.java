/*
 * Drives a job's applicant list end to end under Robolectric. It logs in, opens the detail screen
 * of job "1", waits for its sign-up count, taps through to the applicant list, checks the follow
 * state of both rows, follows one applicant and opens another's profile. Each wait goes through
 * AppDriver.runUntil, so a screen's requests finish before its views are read. The backend is
 * reached once per class in the @BeforeClass method and stopped in the @AfterClass method.
 */
package com.lannovik.guamu.droid.recruit.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.backend.AccountApi;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Contact;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A job's applicants (J10), from the job detail, and a follow from a row, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollListActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Only the call's effect matters here, since the returned backend is dropped. stopBackend
        // reaches the backend through the same call.
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after every test of the class has finished.
        AppDriver.backend().stop();
    }

    @Test
    public void applicantsFromDetailAndFollowOne() {
        // The login comes first, so the follow states and the follow click below belong to that
        // account.
        Jobs.logIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        // The job id goes in as a string extra under the detail screen's own key.
        intent.putExtra(RecruitDetailActivity.KEY_JOB_ID, "1");
        RecruitDetailActivity detail = AppDriver.start(intent);
        // The all-applicants link is clicked only after the detail shows its loaded count, so the
        // list opens for a filled screen.
        AppDriver.runUntil(() -> "Signed up (2)".equals(text(detail.findViewById(R.id.tvItemsNumber))));
        detail.findViewById(R.id.tvItemsAll).performClick();
        EnrollListActivity applicants = AppDriver.follow(detail);
        // The rows are read only once the adapter holds both applicants.
        AppDriver.runUntil(() -> applicants.getAdapter().getCount() == 2);

        // the newest first: Chen Jie follows Li Wei; Li Wei and Zhang Min follow each other
        ListView list = Jobs.list(applicants, R.id.ptrEnroll);
        // Row 0 is a one-way follow: its info line says the applicant follows you, while the
        // button still offers "+ Follow".
        View chen = Jobs.row(list, 0);
        assertEquals("Chen Jie  Male", text(chen.findViewById(R.id.tvContactNames)));
        assertEquals("Shanghai  Fudan University  Mathematics", text(chen.findViewById(R.id.tvContactInfoLine1)));
        assertEquals("Follows you", text(chen.findViewById(R.id.tvContactInfoLine2)));
        assertEquals("+ Follow", text(chen.findViewById(R.id.tvFollow)));
        View zhang = Jobs.row(list, 1);
        assertEquals("Following each other", text(zhang.findViewById(R.id.tvContactInfoLine2)));
        assertEquals("Followed", text(zhang.findViewById(R.id.tvFollow)));
        // A mutual follow shows "Followed" on a button that is disabled.
        assertFalse(zhang.findViewById(R.id.tvFollow).isEnabled());

        chen.findViewById(R.id.tvFollow).performClick();
        // Row 0 is fetched from the list again on each check rather than reusing the old view,
        // which the adapter may rebuild.
        AppDriver.runUntil(() -> "Following each other".equals(text(Jobs.row(list, 0).findViewById(R.id.tvContactInfoLine2))));
        assertEquals("Followed", text(Jobs.row(list, 0).findViewById(R.id.tvFollow)));
        // The follow is checked in the backend's store as well, not only on screen: user 1001 now
        // follows user 1003.
        assertTrue(AccountApi.follows(AppDriver.backend().getStore(), 1001, 1003));

        Jobs.row(list, 1).findViewById(R.id.ivPortrait).performClick();
        // The portrait tap starts a profile screen whose Contact extra, under "param_contact",
        // must be applicant 1002.
        Contact person = (Contact) AppDriver.nextStarted(applicants).getSerializableExtra("param_contact");
        assertEquals(1002, person.getId());
    }

    /**
     * Casts without checking, so an id that is not a TextView throws ClassCastException.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
