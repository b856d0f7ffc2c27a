/*
 * Drives a goal's comment screen, opened from the comment count on a dream feed row, against the
 * test backend, and checks each action both on screen and in the store. The one test runs in
 * order: add a comment, reply to one, delete one's own comment, praise, report, collect, and go
 * back so the feed row refreshes. Each step's expected counts depend on the steps before it. The
 * helpers reach list rows by adapter position, scrolling a row into view first when needed, and
 * read the goal's header, which sits as the list's first child.
 */
package com.lannovik.guamu.droid.goal.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A goal's comments (GoalCommentActivity), from a dream feed row's comment count, through the
 * backend stand-in. Seed: Li Wei's goal 1, praised by Chen Jie, with Zhang Min's comment.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalCommentTest {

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
        // A second comment on goal 1, by user 1003, so the goal starts with two comments, and a
        // reply to this user can be checked later.
        JsonObject chen = new JsonObject();
        chen.addProperty("goalId", 1);
        chen.addProperty("userId", 1003);
        chen.addProperty("content", "Which dish comes first?");
        chen.addProperty("sysCreateDate", "2016-03-11 10:00:00");
        s.insert("goalComments", chen);

        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        ListView feed = (ListView) dream.findViewById(R.id.ptrEventListView).findViewById(android.R.id.list);
        // The feed must hold its three rows before row 2 exists to be read.
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 3);
        // the feed's last row is Li Wei's goal; its comment count opens its comments
        View goalRow = feedRow(feed, 2);
        // Two comments: the seeded one plus the one inserted above.
        assertEquals("2", ((TextView) goalRow.findViewById(R.id.tvCommentCnt)).getText().toString());
        goalRow.findViewById(R.id.llCommentCnt).performClick();
        GoalCommentActivity comments = AppDriver.follow(dream);
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == 2);
        assertTrue(AppDriver.visibleText(comments).contains("Cook 50 dishes"));
        // Comments are listed newest first, so the inserted comment is at index 0.
        assertEquals("Which dish comes first?", comment(comments, 0).getContent());
        assertEquals("Chen Jie", comment(comments, 0).getUserName());

        // "send" is on only with text
        EditText input = (EditText) comments.findViewById(R.id.etAddComment);
        View send = comments.findViewById(R.id.btnAddComment);
        // The send button tracks the input: off while it is empty, on once it has text.
        assertFalse(send.isEnabled());
        input.setText("Good luck!");
        assertTrue(send.isEnabled());
        send.performClick();
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == 3);
        // After a send, the button is off again, and the new comment heads the list; the header
        // count and the store both reach 3.
        assertFalse(send.isEnabled());
        assertEquals("Good luck!", comment(comments, 0).getContent());
        assertEquals("3", headerText(comments, R.id.tvCommentCnt));
        assertEquals(3, s.where("goalComments", "goalId", "1").size());

        // a tap on Chen Jie's comment replies to him
        commentRow(comments, 1).findViewById(R.id.tvCommentContent).performClick();
        assertEquals(comments.getString(R.string.comment_reply_hint, "Chen Jie"), input.getHint().toString());
        input.setText("Mapo tofu");
        send.performClick();
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == 4);
        JsonObject reply = last(s.where("goalComments", "goalId", "1"));
        assertEquals("Mapo tofu", Store.str(reply, "content"));
        assertEquals("1003", Store.str(reply, "replyId"));
        assertEquals(1, s.where("notifications", "userId", "1003").size());

        // her old comment, long pressed, is deleted
        ListView list = list(comments);
        // With four comments newest first, the seeded one, the oldest, sits last at index 3.
        int own = 3; // the seed's, the oldest
        assertEquals("Try a Sichuan dish next!", comment(comments, own).getContent());
        // The list's own positions count header views, so the adapter index is offset by
        // `getHeaderViewsCount` before calling the listener.
        list.getOnItemLongClickListener().onItemLongClick(list, commentRow(comments, own),
                own + list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == 3);
        // The deleted comment is the seeded row with id 1, and the header count drops back from 4
        // to 3.
        assertEquals(null, s.find("goalComments", 1));
        assertEquals("3", headerText(comments, R.id.tvCommentCnt));
        // Chen Jie's is not hers: no question asked
        Object asked = ShadowDialog.getLatestDialog();
        assertEquals("Chen Jie", comment(comments, 2).getUserName());
        list.getOnItemLongClickListener().onItemLongClick(list, commentRow(comments, 2),
                2 + list.getHeaderViewsCount(), 0);
        assertTrue(asked == ShadowDialog.getLatestDialog());

        // praise: Chen Jie's and hers
        header(comments).findViewById(R.id.llRecommendCnt).performClick();
        // The goal starts with one praise, so this user's praise makes it 2, and her name joins
        // the names list.
        AppDriver.runUntil(() -> "2".equals(headerText(comments, R.id.tvRecommendCnt)));
        assertTrue(headerText(comments, R.id.tvRecommenderNames).contains("Zhang Min"));

        // the menu: report, collect
        comments.findViewById(R.id.tbGoalComments).findViewById(R.id.ivTitleBarRight).performClick();
        // The title bar's right button opens a popup with two items: report first, collect second.
        View menu = popup();
        assertEquals(comments.getString(R.string.detail_report), ((TextView) menu.findViewById(R.id.tvFirstItemPop)).getText().toString());
        menu.findViewById(R.id.tvFirstItemPop).performClick();
        Intent report = AppDriver.nextStarted(comments);
        assertEquals("com.lannovik.guamu.droid.topic.report.ReportTopicActivity", report.getComponent().getClassName());
        // A report from this screen is sent with topic type "-1" and the goal's id, 1.
        assertEquals("-1", report.getStringExtra("key_topic_type"));
        assertEquals(1L, report.getLongExtra("key_topic_id", 0));
        comments.findViewById(R.id.tbGoalComments).findViewById(R.id.ivTitleBarRight).performClick();
        popup().findViewById(R.id.tvSecondItemPop).performClick();
        AppDriver.runUntil(() -> comments.getString(R.string.recruit_fine_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject collected = s.where("collections", "userId", "1002").get(0);
        assertEquals("1", Store.str(collected, "targetId"));
        // Collecting stores one row for user 1002, pointing at goal 1 with target type "0".
        assertEquals("0", Store.str(collected, "targetType"));

        // back: the feed's row is fetched again
        comments.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(comments.isFinishing());
        // The comment screen's result is handed to the feed by hand, which makes the feed fetch
        // this goal's row again with 3 comments and 2 praises.
        shadowOf(dream).receiveResult(comments.getIntent(),
                shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        AppDriver.runUntil(() -> "3".equals(((TextView) feedRow(feed, 2).findViewById(R.id.tvCommentCnt)).getText().toString()));
        assertEquals("3", ((TextView) feedRow(feed, 2).findViewById(R.id.tvRecommendCnt)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    static Comment comment(GoalCommentActivity activity, int position) {
        return (Comment) activity.getCommentAdapter().getItem(position);
    }

    static JsonObject last(List<JsonObject> rows) {
        // Takes the final row of the list `where` returns, which the test reads as the reply just
        // sent.
        return rows.get(rows.size() - 1);
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.pulltorefresh).findViewById(android.R.id.list);
    }

    static View header(Activity activity) {
        ListView lv = list(activity);
        // Scrolls to the top and lets 100 ms of layout run, so child 0 is the header and not a
        // recycled comment row.
        lv.setSelection(0);
        AppDriver.runFor(100);
        return lv.getChildAt(0);
    }

    static String headerText(Activity activity, int id) {
        return ((TextView) header(activity).findViewById(id)).getText().toString();
    }

    static View commentRow(Activity activity, int position) {
        return row(list(activity), position);
    }

    static View feedRow(ListView lv, int position) {
        return row(lv, position);
    }

    static View row(ListView lv, int position) {
        // Adapter positions exclude headers, but list positions and children don't. For example,
        // position 2 with one header is index 3; if the first visible index is 1, the row is child
        // 2.
        int index = position + lv.getHeaderViewsCount();
        // Only rows laid out on screen exist as children, so an off-screen row is first scrolled
        // to and given 100 ms to lay out.
        if (index < lv.getFirstVisiblePosition() || index > lv.getLastVisiblePosition()) {
            lv.setSelection(index);
            AppDriver.runFor(100);
        }
        return lv.getChildAt(index - lv.getFirstVisiblePosition());
    }

    static View popup() {
        // The popup is read from the application's shadow, because it is not a view of the
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
