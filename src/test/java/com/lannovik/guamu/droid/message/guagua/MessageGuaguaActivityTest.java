/*
 * Checks the notices list of the message hub: the text of a notice, the two link spans inside it,
 * the screens they open, and deletion by long press. Each span is found in the TextView's Spanned
 * text and clicked by calling its onClick with that view, with no touch event. The first test uses
 * the seeded notice of user 1001. The second makes its own notice by copying job 2 in the store
 * under a new id, signing up for the copy through RecruitDetailModel (awaited through
 * AppDriver.await), and then opening the notices of user 1002.
 */
package com.lannovik.guamu.droid.message.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.message.MessageLinkSpan;
import com.lannovik.guamu.droid.message.Messages;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.recruit.company.CompanyDetailActivity;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailModel;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notices from the message hub: the job and company names of a notice are links to the job
 * and the company page; a long press deletes. Seed: Li Wei (1001) has one notice about job 2
 * (Barista assistant) of company 2 (Green Leaf Cafe).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageGuaguaActivityTest {

    /**
     * Calling AppDriver.backend() here gets the shared backend up before either test logs in;
     * stopBackend stops it after both.
     */
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void aNoticeLinksItsJobAndCompanyAndDeletes() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        NotificationActivity hub = Messages.openHub(main);
        hub.findViewById(R.id.activity_message_guagua_relativeLayout).performClick();
        MessageGuaguaActivity notices = AppDriver.follow(hub);
        // The notice loads asynchronously, so the row is read only once the adapter holds exactly
        // the one seeded notice.
        AppDriver.runUntil(() -> notices.getGuaguaAdapter().getCount() == 1);
        View row = Messages.row(Messages.list(notices), 0);
        TextView text = (TextView) row.findViewById(R.id.list_item_guagua_containerName);
        assertEquals("Your application for Barista assistant at Green Leaf Cafe has been received.",
                text.getText().toString());

        // the two links, where the names stand
        Spanned spanned = (Spanned) text.getText();
        // Spans are searched over the whole text; the two MessageLinkSpan objects must cover
        // exactly the job name and the company name.
        MessageLinkSpan[] links = spanned.getSpans(0, spanned.length(), MessageLinkSpan.class);
        assertEquals(2, links.length);
        assertEquals("Barista assistant", linked(spanned, links[0]));
        assertEquals("Green Leaf Cafe", linked(spanned, links[1]));
        // onClick gets the text view as its widget; the job screen that follows receives the job
        // id as the string extra "2".
        links[0].onClick(text);
        RecruitDetailActivity job = AppDriver.follow(notices);
        assertEquals("2", job.getIntent().getStringExtra(RecruitDetailActivity.KEY_JOB_ID));
        AppDriver.runUntil(() -> AppDriver.visibleText(job).contains("Barista assistant"));
        links[1].onClick(text);
        CompanyDetailActivity company = AppDriver.follow(notices);
        assertEquals("2", company.getIntent().getStringExtra(CompanyDetailActivity.EXTRA_COMPANY_ID));
        // The company screen gets its id as a string extra and is checked by the name it loads.
        AppDriver.runUntil(() -> AppDriver.visibleText(company).contains("Green Leaf Cafe"));

        // a long press on the notice's text deletes it
        text.performLongClick();
        Messages.confirmDelete();
        AppDriver.runUntil(() -> notices.getGuaguaAdapter().getCount() == 0);
        // Nothing may remain of user 1001's category-3 messages in the store, and the empty text
        // replaces the list.
        assertTrue(Messages.kept(1001, 3).isEmpty());
        assertTrue(AppDriver.visibleText(notices).contains("No messages yet"));
    }

    @Test
    public void aSignUpSendsTheApplicantANotice() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        // a copy of job 2 whose name holds a dollar sign
        Store store = AppDriver.backend().getStore();
        // deepCopy leaves the record of job 2 untouched; nextId gives a fresh number that serves
        // both as the numeric id and, as a string, as job_id.
        JsonObject copy = store.findBy("jobs", "job_id", "2").deepCopy();
        long id = store.nextId();
        String jobId = String.valueOf(id);
        copy.addProperty("id", id);
        copy.addProperty("job_id", jobId);
        // A dollar sign has a meaning in regular-expression replacement strings, so the assertion
        // below checks that it still appears literally in the notice text.
        copy.addProperty("job_name", "Barista $15/h");
        store.table("jobs").add(copy);
        // await waits for the sign-up callback and exposes the response through Outcome.value.
        AppDriver.Outcome<ResponseEnrollState> signUp = AppDriver.await(
                callback -> new RecruitDetailModel().requestEnroll(jobId, callback));
        assertEquals("2", signUp.value.getState());
        NotificationActivity hub = Messages.openHub(main);
        hub.findViewById(R.id.activity_message_guagua_relativeLayout).performClick();
        MessageGuaguaActivity notices = AppDriver.follow(hub);
        AppDriver.runUntil(() -> notices.getGuaguaAdapter().getCount() == 1);
        TextView text = (TextView) Messages.row(Messages.list(notices), 0).findViewById(R.id.list_item_guagua_containerName);
        assertEquals("Your application for Barista $15/h at Green Leaf Cafe has been received.",
                text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        // The first link opens the copied job, by its new id, rather than job 2.
        spanned.getSpans(0, spanned.length(), MessageLinkSpan.class)[0].onClick(text);
        RecruitDetailActivity job = AppDriver.follow(notices);
        assertEquals(jobId, job.getIntent().getStringExtra(RecruitDetailActivity.KEY_JOB_ID));
    }

    private static String linked(Spanned text, Object span) {
        // Returns the characters between the span's start and end, that is, the text the span
        // covers.
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }
}
