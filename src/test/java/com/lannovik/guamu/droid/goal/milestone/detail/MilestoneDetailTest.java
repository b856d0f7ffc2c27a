/*
 * Tests the milestone detail screen as user 1002 viewing milestone 11, which belongs to another
 * user, opened from the first row of the dream feed. The backend is started once for the class.
 * One scenario covers commenting and replying, deleting by long press, praising, the report and
 * collect menu items, and the result the screen hands back to the feed. The checks read the
 * screen's loaded milestone field, the header and comment rows of its list, and the store's
 * notification, comment and collection tables.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.goal.dream.DreamActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A milestone's details (MilestoneDetailActivity), from its dream feed row, through the backend
 * stand-in. Seed: Li Wei's milestone 11 of his goal 1, with Chen Jie's comment.
 */
@RunWith(RobolectricTestRunner.class)
public class MilestoneDetailTest {

    /**
     * Started once for the class, and only one test uses it.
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
    public void commentReplyDeletePraiseReportAndCollect() {
        Store s = AppDriver.backend().getStore();
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        ListView feed = list(dream, R.id.ptrEventListView);
        // This user's feed has three events, with the milestone first, so the click below uses
        // position 0 plus the header count.
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 3);
        // No row view is passed, only the ListView position.
        feed.performItemClick(null, feed.getHeaderViewsCount(), 0);
        MilestoneDetailActivity detail = AppDriver.follow(dream);
        // milestone stays null until the detail request returns, so it is checked first. The
        // single comment is the seeded one.
        AppDriver.runUntil(() -> detail.milestone != null && detail.milestone.getComments().size() == 1);
        // The extra run lets the loaded data reach the views before their text is read.
        AppDriver.runFor(300);
        String shown = AppDriver.visibleText(detail);
        assertTrue(shown.contains("Dish 12: mapo tofu"));
        assertTrue(shown.contains("Cook 50 dishes"));
        assertEquals("Looks delicious, share the recipe?",
                ((TextView) row(detail, 0).findViewById(R.id.tvCommentContent)).getText().toString());

        // "send" is on only with text; she comments, then replies to Chen Jie
        int toLiWei = s.where("notifications", "userId", "1001").size();
        EditText input = (EditText) detail.findViewById(R.id.etAddComment);
        View send = detail.findViewById(R.id.btnAddComment);
        // The send button is off while the input is empty, and setText alone turns it on without
        // any key events.
        assertFalse(send.isEnabled());
        input.setText("Spicy is good");
        assertTrue(send.isEnabled());
        send.performClick();
        AppDriver.runUntil(() -> detail.milestone.getComments().size() == 2);
        // The new comment is at index 0 and the seeded one moves to index 1, so the list shows the
        // newest comment first.
        assertEquals("Spicy is good", comment(detail, 0).getContent());
        assertEquals("2", headerText(detail, R.id.tvCommentCnt));
        // Tapping a comment's text makes the next send a reply to that comment's author, and the
        // input hint names that author.
        row(detail, 1).findViewById(R.id.tvCommentContent).performClick();
        assertEquals(detail.getString(R.string.comment_reply_hint, "Chen Jie"), input.getHint().toString());
        input.setText("Me too");
        send.performClick();
        AppDriver.runUntil(() -> detail.milestone.getComments().size() == 3);
        // In the store, the comments of milestone 11 keep insertion order, so index 2 is the
        // reply, after the seeded comment and the first new one.
        JsonObject reply = s.where("milestoneComments", "milestoneId", "11").get(2);
        assertEquals("Me too", Store.str(reply, "content"));
        // replyId holds user 1003, the author of the seeded comment being replied to.
        assertEquals("1003", Store.str(reply, "replyId"));
        // Li Wei hears of both, Chen Jie of the reply
        assertEquals(toLiWei + 2, s.where("notifications", "userId", "1001").size());
        assertEquals(1, s.where("notifications", "userId", "1003").size());

        // her first comment, long pressed, is deleted
        ListView list = list(detail, R.id.pulltorefresh);
        // The id is taken before the delete so the store can be checked for it afterwards. After
        // the reply, the user's first comment sits at index 1.
        long first = comment(detail, 1).getId();
        assertEquals("Spicy is good", comment(detail, 1).getContent());
        // Calls the long-click listener directly with comment position 1 plus the header count. A
        // confirmation dialog follows.
        list.getOnItemLongClickListener().onItemLongClick(list, row(detail, 1), 1 + list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        // The header count falling from 3 to 2 shows that the delete went through.
        AppDriver.runUntil(() -> "2".equals(headerText(detail, R.id.tvCommentCnt)));
        assertNull(s.find("milestoneComments", first));
        assertEquals(2, detail.milestone.getComments().size());

        // praise
        header(detail).findViewById(R.id.llRecommendCnt).performClick();
        AppDriver.runUntil(() -> "1".equals(headerText(detail, R.id.tvRecommendCnt)));
        assertEquals(View.VISIBLE, header(detail).findViewById(R.id.ivRecommendPraise).getVisibility());
        assertTrue(headerText(detail, R.id.tvRecommenderNames).contains("Zhang Min"));

        // the menu: report, collect
        detail.findViewById(R.id.tbMilestoneDetail).findViewById(R.id.ivTitleBarRight).performClick();
        // Here, for a user who is not the owner, the first menu item opens the report screen.
        popup().findViewById(R.id.tvFirstItemPop).performClick();
        Intent report = AppDriver.nextStarted(detail);
        assertEquals("com.lannovik.guamu.droid.topic.report.ReportTopicActivity", report.getComponent().getClassName());
        // The report screen receives the topic type as the string "0" and the milestone id as a
        // long.
        assertEquals("0", report.getStringExtra("key_topic_type"));
        assertEquals(11L, report.getLongExtra("key_topic_id", 0));
        detail.findViewById(R.id.tbMilestoneDetail).findViewById(R.id.ivTitleBarRight).performClick();
        popup().findViewById(R.id.tvSecondItemPop).performClick();
        // The success toast appears only after the backend answers, so the wait polls the latest
        // toast text.
        AppDriver.runUntil(() -> detail.getString(R.string.recruit_fine_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject collected = s.where("collections", "userId", "1002").get(0);
        assertEquals("11", Store.str(collected, "targetId"));
        // The collection is stored with target type 1, unlike the topic type "0" passed to the
        // report screen.
        assertEquals("1", Store.str(collected, "targetType"));

        // back: the milestone goes to the feed, which fetches its row again
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        Milestone result = (Milestone) shadowOf(detail).getResultIntent().getSerializableExtra(MilestoneDetailActivity.RESULT_DATA_MILESTONE);
        // Two comments remain after the delete: the seeded one and the reply.
        assertEquals(2, result.getCommentsCnt());
        // Hands the detail's result to the feed by hand, using the detail's own intent as the
        // request intent. The feed then refreshes row 0, which must show two comments and one
        // praise.
        shadowOf(dream).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppDriver.runUntil(() -> ((PeopleEvent) dream.getAdapter().getItem(0)).getCommentsCnt() == 2);
        assertEquals(1, ((PeopleEvent) dream.getAdapter().getItem(0)).getRecommendCnt());
    }

    // ------------------------------------------------------------------ helpers

    static Comment comment(MilestoneDetailActivity activity, int position) {
        // Reads from the loaded milestone, so it throws a NullPointerException if called before
        // the detail request has returned.
        return activity.milestone.getComments().get(position);
    }

    static ListView list(Activity activity, int id) {
        // The given id names a wrapper view. The ListView inside it has the id android.R.id.list.
        return (ListView) activity.findViewById(id).findViewById(android.R.id.list);
    }

    static View header(Activity activity) {
        // Each call scrolls the list back to position 0 and runs 100 ms, so the header is child 0.
        ListView lv = list(activity, R.id.pulltorefresh);
        lv.setSelection(0);
        AppDriver.runFor(100);
        return lv.getChildAt(0);
    }

    static String headerText(Activity activity, int id) {
        return ((TextView) header(activity).findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int position) {
        ListView lv = list(activity, R.id.pulltorefresh);
        // Header rows come first, so a comment position is offset by the header count. The helper
        // scrolls only when the row is out of view, and getChildAt is indexed from the first
        // visible position.
        int index = position + lv.getHeaderViewsCount();
        if (index < lv.getFirstVisiblePosition() || index > lv.getLastVisiblePosition()) {
            lv.setSelection(index);
            AppDriver.runFor(100);
        }
        return lv.getChildAt(index - lv.getFirstVisiblePosition());
    }

    static View popup() {
        // Returns the latest popup recorded for the application, so it must be called after the
        // wanted menu has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
