/*
 * Exercises the profile of 1002 as 1001 sees it, reached by the same path a user takes: login, the
 * me tab's contacts entry, the hub, and a tap on the row. The first test walks the header counts,
 * the goals and posts tabs, the follow controls in the header and in the more menu, the portrait
 * screen, and the result handed back on leaving. The second sends a report and reads it back from
 * the backend's accuses table. The backend is shared, so the follow test ends with the edge
 * restored, and the report test compares the table's size with its size before the report.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.AccountApi;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.goal.comment.GoalCommentActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.user.contacts.ReportContactActivity;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.user.my.MyPortraitActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A person's profile opened from the contacts hub: details and counts, the goals and posts tabs,
 * unfollow and follow, the portrait, and a report. Seed: 1001 (Li Wei) and 1002 (Zhang Min)
 * follow each other; 1002 has one goal and posts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void profileShowsThePersonAndUnfollowsAndFollows() {
        ContactDetailsActivity profile = openZhangMin();
        // Both follow controls are kept for the whole test, since they show the same state in
        // different words and each toggle is checked on both.
        TextView follow = (TextView) profile.findViewById(R.id.tvFollow);
        TextView followMore = (TextView) profile.findViewById(R.id.tvFollowMoreBtn);
        // Waits for the details to load before any header text is read.
        AppDriver.runUntil(() -> "Zhang Min".equals(text(profile, R.id.tvName)));
        assertEquals("Running my first marathon this year.", text(profile, R.id.tvUserSignature));
        // 1002 has one goal and follows one person, 1001.
        assertEquals("1", text(profile, R.id.tvGoalCnt));
        assertEquals("1", text(profile, R.id.tvContactsCnt));
        assertEquals("Followed", follow.getText().toString());

        // the goals tab: a goal's row, its share and its comments
        AppDriver.runUntil(() -> profile.getGoalAdapter().getCount() > 0);
        // The goal row's views are found through the activity, which works because the list shows
        // a single goal.
        assertEquals("Run a marathon", text(profile, R.id.tvTitle));
        assertEquals("Finish the Beijing marathon.", text(profile, R.id.tvDescription));
        // Share wraps an ACTION_SEND in a chooser, and the text joins the title and the
        // description with two spaces.
        profile.findViewById(R.id.tvShare).performClick();
        Intent share = AppDriver.nextStarted(profile);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Run a marathon  Finish the Beijing marathon.", sent.getStringExtra(Intent.EXTRA_TEXT));
        profile.findViewById(R.id.tvCommentCnt).performClick();
        // Comments are opened for a result, so the intent is taken from the for-result queue; it
        // carries the goal and the profile's contact.
        ShadowActivity.IntentForResult comments = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(GoalCommentActivity.class.getName(), comments.intent.getComponent().getClassName());
        assertEquals(2, ((Goal) comments.intent.getSerializableExtra("param_goal")).getId());
        assertEquals(1002, ((Contact) comments.intent.getSerializableExtra("param_contact")).getId());

        // the posts tab
        profile.findViewById(R.id.tvSelectorTrends).performClick();
        AppDriver.runUntil(() -> profile.getTopicAdapter().getCount() > 0);
        assertTrue(AppDriver.visibleText(profile).contains("Training plan for a first marathon, any tips?"));
        // the figure counts what the tab shows: her anonymous post is hidden from others
        assertEquals(profile.getTopicAdapter().getCount(), Integer.parseInt(text(profile, R.id.tvTrendsCnt)));

        // unfollow from the more menu, then follow with the header button
        profile.findViewById(R.id.ivMore).performClick();
        // For a person already followed, the more menu offers Unfollow.
        assertEquals("Unfollow", followMore.getText().toString());
        followMore.performClick();
        // Waiting on the header label covers the server call; the menu entry and the store are
        // then checked to agree with it.
        AppDriver.runUntil(() -> "Follow".equals(follow.getText().toString()));
        assertEquals("+ Follow", followMore.getText().toString());
        assertFalse(AccountApi.follows(store(), 1001, 1002));
        follow.performClick();
        AppDriver.runUntil(() -> "Followed".equals(follow.getText().toString()));
        assertTrue(AccountApi.follows(store(), 1001, 1002));

        // the portrait, full size
        profile.findViewById(R.id.ivUserPortrait).performClick();
        Intent portrait = AppDriver.nextStarted(profile);
        assertEquals(MyPortraitActivity.class.getName(), portrait.getComponent().getClassName());
        assertEquals(store().pictureUrl("avatar1002"), portrait.getStringExtra(MyPortraitActivity.EXTRA_PORTRAIT_URL));
        // Starting the intent checks that the portrait screen accepts the extra and does not
        // finish at once.
        assertFalse(AppDriver.start(portrait).isFinishing());

        // back hands the contact, as it is now, to the list
        profile.findViewById(R.id.ivBack).performClick();
        // Back finishes with RESULT_OK and the contact as it is now, so the list can update its
        // row; relation 3 reflects the follow made above.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        Contact back = (Contact) shadowOf(profile).getResultIntent()
                .getSerializableExtra(ContactDetailsActivity.RESULT_MODIFIED_CONTACT);
        assertEquals(3, back.getRelation());
    }

    @Test
    public void reportThePersonFromTheMoreMenu() {
        ContactDetailsActivity profile = openZhangMin();
        profile.findViewById(R.id.ivMore).performClick();
        profile.findViewById(R.id.tvReportMoreBtn).performClick();
        ReportContactActivity report = AppDriver.follow(profile);
        List<JsonObject> accuses = store().table("accuses");
        // The size is taken before the report because earlier tests may already have added rows.
        int before = accuses.size();

        // no reason ticked: nothing is sent
        report.findViewById(R.id.tvTitleBarRight).performClick();
        assertEquals("Please pick a reason", ShadowToast.getTextOfLatestToast());

        ((CheckBox) report.findViewById(R.id.cb_report_sales)).setChecked(true);
        ((CheckBox) report.findViewById(R.id.cb_report_fake)).setChecked(true);
        // The typed text is 16 characters counting its outer spaces, which the counter shows,
        // while the stored reason below is trimmed.
        AppDriver.type(report, R.id.etOtherReason, " Asks for money ");
        assertEquals("16/500", text(report, R.id.tv_font_num));
        report.findViewById(R.id.tvTitleBarRight).performClick();
        // The report screen finishes once the server accepts the report, so this wait covers the
        // request.
        AppDriver.runUntil(report::isFinishing);
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, accuses.size());
        JsonObject sent = accuses.get(accuses.size() - 1);
        assertEquals(1002, sent.get("targetId").getAsLong());
        // The ticked reasons are sent as their labels joined by a comma.
        assertEquals("Spam or ads,Fake profile", Store.str(sent, "reasonType"));
        assertEquals("Asks for money", Store.str(sent, "reason"));
        assertEquals(1001, sent.get("userId").getAsLong());
        // No target type is stored for a report about a person.
        assertNull(Store.str(sent, "targetType"));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as 1001, opens the contacts hub from the me tab and taps Zhang Min's row. */
    private static ContactDetailsActivity openZhangMin() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        AppDriver.runFor(500);
        main.findViewById(R.id.myContacts).performClick();
        ContactActivity hub = AppDriver.follow(main);
        // Waits until the row is drawn, then clicks the label's parent, the part of the row that
        // takes the click.
        AppDriver.runUntil(() -> withText(hub.getWindow().getDecorView(), "Zhang Min  Female") != null);
        ((View) withText(hub.getWindow().getDecorView(), "Zhang Min  Female").getParent()).performClick();
        return AppDriver.follow(hub);
    }

    private static Store store() {
        return AppDriver.backend().getStore();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View withText(View v, String text) {
        // Unlike the hub test's helper, this one also matches hidden views, so the first view with
        // the text in tree order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
