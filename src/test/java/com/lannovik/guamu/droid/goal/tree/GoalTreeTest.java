/*
 * Drives the goal list screen end to end: each test seeds goals straight into the backend's store,
 * logs in, opens the list from the me tab, then checks both the rows shown and the store rows that
 * taps change. The helpers find a shown row by adapter position, counting list headers and
 * scrolling it into view first, and read the progress bar's private fields by reflection. Goal
 * dates come from day(), relative to today, so the day counts hold whenever the test runs.
 */
package com.lannovik.guamu.droid.goal.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Goal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The user's goals (GoalTreeActivity), from the me tab, through the backend stand-in. Seed: Li
 * Wei's goal 1 (praised by Chen Jie, one milestone). Each test has a fresh seed.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalTreeTest {

    /**
     * Per test rather than per class, paired with the stop after each test.
     */
    @Before
    public void startBackend() {
        AppDriver.backend();
    }

    @After
    public void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void goalsPraiseShareAndDelete() {
        Store s = AppDriver.backend().getStore();
        // Started three days ago and ending in 27; with the seed goal the user now has two, which
        // the me tab's count must show before the list is opened.
        JsonObject swim = addGoal(s, "Swim 1 km", day(-3), day(27), 0);
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        TextView goalCount = (TextView) main.findViewById(R.id.tvGoalCnt);
        AppDriver.runUntil(() -> "2".equals(goalCount.getText().toString()));
        main.findViewById(R.id.myDream).performClick();
        GoalTreeActivity tree = AppDriver.follow(main);
        // The rows arrive after the screen opens, so wait for both; the added goal comes first,
        // above the seed goal.
        AppDriver.runUntil(() -> tree.getGoalAdapter().getCount() == 2);
        assertEquals("Swim 1 km", goal(tree, 0).getTitle());
        assertEquals("Cook 50 dishes", text(row(tree, 1), R.id.tvTitle));

        // praise his own goal 1: Chen Jie's praise, his, and the milestone
        View row = row(tree, 1);
        // The praise taps below change this view's text in place, so the same view is polled for
        // each new count.
        TextView count = (TextView) row.findViewById(R.id.tvRecommendCnt);
        assertEquals("2", count.getText().toString());
        row.findViewById(R.id.llRecommendCnt).performClick();
        AppDriver.runUntil(() -> "3".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivRecommendPraise).getVisibility());
        // A second tap takes the praise back: the count returns to 2 and the store keeps only the
        // other user's praise row.
        row.findViewById(R.id.llRecommendCnt).performClick();
        AppDriver.runUntil(() -> "2".equals(count.getText().toString()));
        assertEquals(1, s.table("goalRecommends").size());

        // share: a chooser of the title and description
        row.findViewById(R.id.tvShare).performClick();
        Intent chooser = AppDriver.nextStarted(tree);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is the title, two spaces, then the
        // description.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Cook 50 dishes  One new dish every week.", send.getStringExtra(Intent.EXTRA_TEXT));

        // its comment count opens its comments
        row.findViewById(R.id.tvCommentCnt).performClick();
        ShadowActivity.IntentForResult comments = shadowOf(tree).getNextStartedActivityForResult();
        assertEquals("com.lannovik.guamu.droid.goal.comment.GoalCommentActivity", comments.intent.getComponent().getClassName());
        assertEquals(GoalTreeAdapter.commentRequestCode, comments.requestCode);

        // a long press deletes the new goal, after asking
        ListView list = list(tree);
        // The listener's position counts the header views, so the first goal is passed at the
        // header count, not at 0; the dialog's OK button then confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, row(tree, 0), list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        AppDriver.runUntil(() -> tree.getGoalAdapter().getCount() == 1);
        // The store row is gone, so the delete reached the backend and not only the adapter.
        assertNull(s.find("goals", Store.id(swim)));
        assertEquals("Cook 50 dishes", goal(tree, 0).getTitle());
        // the me tab counts one goal less
        assertEquals("1", goalCount.getText().toString());
    }

    @Test
    public void progressAndDaysLeft() {
        Store s = AppDriver.backend().getStore();
        // Emptied first, so the seed goal takes no row and the five goals added here fill
        // positions 0 to 4.
        s.table("goals").clear();
        // The list shows these in reverse order of adding: the last added at position 0, the first
        // at 4.
        addGoal(s, "Given up", day(-40), day(-10), 2);
        addGoal(s, "Achieved", day(-40), day(-10), 1);
        addGoal(s, "Ends today", day(0), day(0), 0);
        addGoal(s, "Past its end", day(-40), day(-10), 0);
        addGoal(s, "Thirty days", day(-12), day(18), 0);
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.myDream).performClick();
        GoalTreeActivity tree = AppDriver.follow(main);
        AppDriver.runUntil(() -> tree.getGoalAdapter().getCount() == 5);

        // 12 of 30 days gone; the days left are whole days (17 and some hours)
        assertProgress(tree, 0, tree.getString(R.string.goal_state_progress, 17), 30, 12);
        // past its end: none left, the bar past its end
        assertProgress(tree, 1, tree.getString(R.string.goal_state_progress, 0), 30, 40);
        // a goal of one day, today: the bar full
        assertProgress(tree, 2, tree.getString(R.string.goal_state_progress, 0), 100, 100);
        // Finished goals show their state instead of days, on a max of 100: achieved fills the
        // bar, given up leaves it empty.
        assertProgress(tree, 3, tree.getString(R.string.goal_state_achieved), 100, 100);
        assertProgress(tree, 4, tree.getString(R.string.goal_state_gave_up), 100, 0);
    }

    // ------------------------------------------------------------------ helpers

    static void assertProgress(Activity tree, int position, String days, int max, int progress) {
        View row = row(tree, position);
        assertEquals(days, text(row, R.id.tvProgressDays));
        View bar = row.findViewById(R.id.color_progressbar);
        // Max and progress are read from the bar's own private fields rather than through an
        // accessor.
        assertEquals(max, field(bar, "max"));
        assertEquals(progress, field(bar, "progress"));
    }

    /**
     * Every goal belongs to user 1001, the account the tests log in as, with its creation time
     * equal to its start; the returned object carries the id that Store.id reads for the delete
     * check.
     */
    static JsonObject addGoal(Store s, String title, String start, String end, int state) {
        JsonObject g = new JsonObject();
        g.addProperty("creatorId", 1001);
        g.addProperty("title", title);
        g.addProperty("description", "");
        g.addProperty("tag", "life");
        g.addProperty("startDate", start);
        g.addProperty("endDate", end);
        g.addProperty("createTime", start);
        g.addProperty("state", state);
        g.add("pictures", new JsonArray());
        return s.insert("goals", g);
    }

    /** The day that many days from today, at midnight, as the backend writes dates. */
    static String day(int days) {
        // Calendar.add rolls over month and year ends, so day(-40) lands on the right date across
        // them; only the date is formatted and midnight appended, dropping the time of day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00";
    }

    static Goal goal(GoalTreeActivity tree, int position) {
        return (Goal) tree.getGoalAdapter().getItem(position);
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses, so the field
            // must be declared there; a missing field fails the test as an AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ListView list(Activity activity) {
        // The list sits inside the goal_ListView container under the platform list id.
        return (ListView) activity.findViewById(R.id.goal_ListView).findViewById(android.R.id.list);
    }

    static View row(Activity activity, int position) {
        ListView lv = list(activity);
        // Adapter positions skip the header views: with one header, position 0 is list index 1.
        int index = position + lv.getHeaderViewsCount();
        // An index off screen has no child view, so the list is scrolled to it and given 100 ms to
        // lay out the new rows.
        if (index < lv.getFirstVisiblePosition() || index > lv.getLastVisiblePosition()) {
            lv.setSelection(index);
            AppDriver.runFor(100);
        }
        // Children are numbered from the first visible row: index 5 with row 3 first visible gives
        // child 2.
        return lv.getChildAt(index - lv.getFirstVisiblePosition());
    }
}
