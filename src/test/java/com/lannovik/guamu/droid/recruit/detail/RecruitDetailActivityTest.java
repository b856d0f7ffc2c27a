/*
 * Walks the job detail screen in two tests. The first reaches Flyer handout (job 4) from the All
 * jobs list, checks every field, and toggles collect and signs up against the backend store. It
 * then taps each link and reads the intent each one starts. The second opens several jobs directly
 * and checks what the sign-up button shows and does for a tourist, for another city, for a job
 * already signed up, ended or offline, and for a user whose profile is incomplete.
 */
package com.lannovik.guamu.droid.recruit.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.all.AllRecruitActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.widget.FlowLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The job detail (J7): its fields, collect, sign up, call, share and the screens it opens, and the
 * sign-up button's states, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitDetailActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void detailFromJobRowCollectSignUpAndOpenItsScreens() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.alljob).performClick();
        AllRecruitActivity all = AppDriver.follow(main);
        AppDriver.runUntil(() -> all.getAdapter().getCount() > 0);
        assertEquals("Flyer handout", ((Recruit) all.getAdapter().getItem(0)).getJob_name());
        Jobs.click(Jobs.list(all, R.id.ptrEventListView), 0);
        RecruitDetailActivity detail = AppDriver.follow(all);
        // recruitDetail is set once the job reply has been applied, so every field read below is
        // already filled in.
        AppDriver.runUntil(() -> detail.recruitDetail != null);

        assertEquals("Job details", text(detail, R.id.tvTitleBarCenter));
        assertEquals("Flyer handout", text(detail, R.id.tvRecruitName));
        assertEquals("100/day", text(detail, R.id.tvRecruitSalary));
        assertEquals("Daily pay", text(detail, R.id.tvRecruitSettleAccount));
        assertEquals("Bright Events Co.", text(detail, R.id.tvCompanyName));
        // The verified badge next to the company name shows for this company.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivAuthentication).getVisibility());
        assertEquals("2016-06-04~2016-06-05", text(detail, R.id.tvWorkStartToEnd));
        assertEquals("No expiry", text(detail, R.id.tvExpiryTime));
        assertEquals("8 people", text(detail, R.id.tvRecruitNumber));
        FlowLayout tags = (FlowLayout) detail.findViewById(R.id.flRecruitTags);
        assertEquals(2, tags.getChildCount());
        assertEquals("weekend", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("Hand out flyers for the summer fair.", text(detail, R.id.tvWorkContent));
        // The phone stays hidden until the user signs up; after sign-up it reads 13800000004
        // below.
        assertEquals("Sign up to see the phone number", text(detail, R.id.tvPhoneNumber));
        assertEquals("Signed up (1)", text(detail, R.id.tvItemsNumber));
        RecyclerView portraits = (RecyclerView) detail.findViewById(R.id.RecyclerView);
        // There is one portrait per sign-up, matching the count of one in the label above.
        assertEquals(1, portraits.getAdapter().getItemCount());
        assertEquals("Collect", text(detail, R.id.tvCollect));
        assertEquals("Sign up", text(detail, R.id.tvEnroll));

        // collect toggles
        detail.findViewById(R.id.tvCollect).performClick();
        AppDriver.runUntil(() -> "Collected".equals(text(detail, R.id.tvCollect)));
        // Each tap is a backend round trip, so the label is awaited first. The collects row for
        // job 4 and user 1001 must then exist, and after the second tap it must be gone.
        assertNotNull(row("collects", "4", "1001"));
        detail.findViewById(R.id.tvCollect).performClick();
        AppDriver.runUntil(() -> "Collect".equals(text(detail, R.id.tvCollect)));
        assertNull(row("collects", "4", "1001"));

        // sign up: the warning, then the success dialog and the own portrait first
        detail.findViewById(R.id.tvEnroll).performClick();
        // dialogWith waits on the latest shown dialog; the warning is told apart by its cancel
        // button, and the success dialog by its title.
        Dialog warning = Jobs.dialogWith(R.id.tvCancelBtn);
        assertEquals("Sign up for this job? The employer will see your profile.",
                ((TextView) warning.findViewById(R.id.tvMsg)).getText().toString());
        warning.findViewById(R.id.tvOkBtn).performClick();
        Dialog success = Jobs.dialogWith(R.id.tvTitle);
        assertEquals("Signed up", ((TextView) success.findViewById(R.id.tvTitle)).getText().toString());
        success.findViewById(R.id.tvOkBtn).performClick();
        // Closing the success dialog updates the screen with no further wait: count 2, button
        // Signed up, the phone shown and a second portrait, while the enrolls row has state 1.
        assertEquals("Signed up (2)", text(detail, R.id.tvItemsNumber));
        assertEquals("Signed up", text(detail, R.id.tvEnroll));
        assertEquals("13800000004", text(detail, R.id.tvPhoneNumber));
        assertEquals("1", Store.str(row("enrolls", "4", "1001"), "state"));
        assertEquals(2, portraits.getAdapter().getItemCount());

        // call dials the number
        detail.findViewById(R.id.tvPhoneNumber).performClick();
        Intent dial = AppDriver.nextStarted(detail);
        // The call is an ACTION_VIEW intent on a tel: URI, for both the poster's number and the
        // service number.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());
        detail.findViewById(R.id.tvServicePhoneNumber).performClick();
        assertEquals("tel:4008001234", AppDriver.nextStarted(detail).getDataString());

        // share hands the job to ACTION_SEND
        detail.findViewById(R.id.titleBar).findViewById(R.id.ivTitleBarRight).performClick();
        Intent chooser = AppDriver.nextStarted(detail);
        // The started intent is a chooser; the ACTION_SEND it wraps sits in its EXTRA_INTENT and
        // carries the job name in its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Flyer handout"));

        // Each link passes a single extra under its own key: job 4 for the complaint and
        // tvItemsAll screens, and company 1 for the company page.
        detail.findViewById(R.id.tvComplain).performClick();
        assertEquals("4", AppDriver.nextStarted(detail).getStringExtra("key_job_id"));
        detail.findViewById(R.id.rlCompanyInfo).performClick();
        assertEquals("1", AppDriver.nextStarted(detail).getStringExtra("company_id"));
        detail.findViewById(R.id.tvItemsAll).performClick();
        assertEquals("4", AppDriver.nextStarted(detail).getStringExtra("job_id"));
        detail.findViewById(R.id.tvWorkPlace).performClick();
        // The place link passes the whole Recruit, whose coordinates are strings.
        Recruit place = (Recruit) AppDriver.nextStarted(detail).getSerializableExtra("keyRecruit");
        assertEquals("40.0436", place.getJob_lat());
        assertEquals("116.3215", place.getJob_lng());

        // portraits: the own one opens the me tab, another the person
        portraits.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates no child views until it is laid out, so it is given a fixed 720
        // by 200 size first.
        portraits.layout(0, 0, 720, 200);
        portraits.getChildAt(0).findViewById(R.id.item_portrait).performClick();
        Intent me = AppDriver.nextStarted(detail);
        assertEquals(MainTabActivity.class.getName(), me.getComponent().getClassName());
        // The own portrait, first since the sign-up, opens the main tabs on tab 2; the other
        // portrait opens the person with id 1002.
        assertEquals(2, me.getIntExtra("init_tab", -1));
        portraits.getChildAt(1).findViewById(R.id.item_portrait).performClick();
        Contact person = (Contact) AppDriver.nextStarted(detail).getSerializableExtra("param_contact");
        assertEquals(1002, person.getId());
    }

    @Test
    public void signUpButtonFollowsTheJobAndTheUser() {
        // a tourist: call to ask, and a login prompt; after the login the job shows Li Wei's button
        Jobs.startCity();
        RecruitDetailActivity tourist = open("1");
        assertEquals("Call to ask", text(tourist, R.id.tvEnroll));
        assertEquals("Log in to see the phone number", text(tourist, R.id.tvPhoneNumber));
        tourist.findViewById(R.id.tvEnroll).performClick();
        // Confirming the prompt opens the login screen from the detail.
        Jobs.dialogWith(R.id.tvCancelBtn).findViewById(R.id.tvOkBtn).performClick();
        LoginActivity login = AppDriver.follow(tourist);
        AppDriver.type(login, R.id.etPhoneNo, "13800000001");
        AppDriver.type(login, R.id.etPassword, AppDriver.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // After the login the detail reloads by itself and the button changes to Sign up, while
        // the login screen finishes.
        AppDriver.runUntil(() -> "Sign up".equals(text(tourist, R.id.tvEnroll)));
        assertTrue(login.isFinishing());
        // the reload shows the tags once
        assertEquals(2, ((FlowLayout) tourist.findViewById(R.id.flRecruitTags)).getChildCount());

        // another city: call to ask
        RecruitDetailActivity shanghai = open("3");
        assertEquals("Call to ask", text(shanghai, R.id.tvEnroll));
        assertEquals("13800000006", text(shanghai, R.id.tvPhoneNumber));
        shanghai.findViewById(R.id.tvEnroll).performClick();
        assertEquals("tel:13800000006", AppDriver.nextStarted(shanghai).getDataString());

        // signed up already
        RecruitDetailActivity mine = open("2");
        assertEquals("Signed up", text(mine, R.id.tvEnroll));
        mine.findViewById(R.id.tvEnroll).performClick();
        assertEquals("You have already signed up for this job",
                ((TextView) Jobs.dialogWith(R.id.tvTitle).findViewById(R.id.tvMsg)).getText().toString());

        // hiring ended
        RecruitDetailActivity ended = open("7");
        // An ended job still shows Sign up; the refusal comes only when the button is tapped.
        assertEquals("Sign up", text(ended, R.id.tvEnroll));
        ended.findViewById(R.id.tvEnroll).performClick();
        assertEquals("Hiring for this job has ended",
                ((TextView) Jobs.dialogWith(R.id.tvTitle).findViewById(R.id.tvMsg)).getText().toString());

        // offline: greyed out
        RecruitDetailActivity offline = open("8");
        assertEquals("Sign up", text(offline, R.id.tvEnroll));
        // An offline job keeps the label, but its button is not clickable.
        assertFalse(offline.findViewById(R.id.tvEnroll).isClickable());

        // an incomplete profile is sent to the profile editor
        AppDriver.logIn("13800000004", "password1");
        RecruitDetailActivity hr = open("4");
        assertEquals("Sign up", text(hr, R.id.tvEnroll));
        hr.findViewById(R.id.tvEnroll).performClick();
        assertEquals("Please complete your profile first", ShadowToast.getTextOfLatestToast());
        assertEquals(ModifiedMyProfileActivity.class.getName(), AppDriver.nextStarted(hr).getComponent().getClassName());
        // No enrolls row is made for user 1004 on job 4.
        assertNull(row("enrolls", "4", "1004"));
    }

    static RecruitDetailActivity open(String jobId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecruitDetailActivity.class);
        intent.putExtra(RecruitDetailActivity.KEY_JOB_ID, jobId);
        RecruitDetailActivity detail = AppDriver.start(intent);
        // Waiting on recruitDetail here means every caller gets a screen with the job already
        // loaded.
        AppDriver.runUntil(() -> detail.recruitDetail != null);
        return detail;
    }

    static String text(RecruitDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    static com.google.gson.JsonObject row(String table, String jobId, String userId) {
        Store store = AppDriver.backend().getStore();
        // Filters the job's rows by userId and returns the first match or null, so it serves both
        // the collects and the enrolls tables.
        return store.where(table, "job_id", jobId).stream()
                .filter(o -> userId.equals(Store.str(o, "userId"))).findFirst().orElse(null);
    }
}
