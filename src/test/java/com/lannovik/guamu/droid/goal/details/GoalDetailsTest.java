/*
 * Drives a goal's details screen against the test backend: the owner opens it from the me tab's
 * goal tree, another user opens it from the dream feed, and a push route opens it by ids alone.
 * The screen's header board shows progress, days left, name and praise, and the milestone list
 * below it loads pages of 10 as it scrolls. Only the owner's screen has the footer, the alarm and
 * delay buttons, and a long press that deletes. The backend starts and stops around each test,
 * because the first test changes the seeded goal's dates and adds milestones. The helpers find
 * rows and the header by list position and read private view fields by reflection.
 */
package com.lannovik.guamu.droid.goal.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.goal.tree.GoalTreeActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.util.PushNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A goal's details (GoalDetailsActivity), from the me tab's goal tree, through the backend
 * stand-in. Seed: Li Wei's goal 1 (one picture) with his milestone 11. Each test has a fresh seed.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalDetailsTest {

    /**
     * A fresh backend per test, so the first test's date changes and extra milestones don't reach
     * the other tests.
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
    public void ownerSeesProgressPraisesPagesAndActs() {
        Store s = AppDriver.backend().getStore();
        // a 30-day goal, 12 days on; with 12 more milestones it has 13, on two pages of 10
        JsonObject goal = s.find("goals", 1);
        // Starting 12 days back and ending 18 days ahead makes a 30-day goal; the progress bar
        // should read max 3000 and progress 1200, 100 per day, and the label 17 days left.
        goal.addProperty("startDate", day(-12));
        goal.addProperty("endDate", day(18));
        // The 12 added milestones plus the seeded milestone 11 make 13: a first page of 10 and a
        // second of 3.
        for (int i = 1; i <= 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("goalId", "1");
            m.addProperty("creatorId", 1001);
            m.addProperty("description", "Dish " + (12 + i));
            m.addProperty("sysCreateDate", String.format("2016-04-%02d 19:00:00", i));
            m.add("pictures", new JsonArray());
            s.insert("milestones", m);
        }
        GoalDetailsActivity details = openOwnGoal();
        AppDriver.runUntil(() -> details.getMilestoneAdapter().getCount() == 10);
        // Gives the header board time to fill in after the first page arrives, before its views
        // are read.
        AppDriver.runFor(1000);
        assertEquals(3000, field(details.findViewById(R.id.goal_progressbar), "max"));
        assertEquals(1200, field(details.findViewById(R.id.goal_progressbar), "progress"));
        assertEquals(details.getString(R.string.goal_state_progress, 17), text(details, R.id.tvRestDays));
        assertEquals("Cook 50 dishes", text(details, R.id.tvName));

        // the rest of the milestones, the oldest (the seed's) last
        ListView list = list(details);
        // Scrolling to the last row loads the second page, which ends with the oldest milestone,
        // the seeded 11, at index 12.
        list.setSelection(list.getCount() - 1);
        AppDriver.runUntil(() -> details.getMilestoneAdapter().getCount() == 13);
        assertEquals(11, ((Milestone) details.getMilestoneAdapter().getItem(12)).getId());

        // its picture opens the viewer; a milestone its screen
        list.setSelection(0);
        AppDriver.runFor(100);
        header(details).findViewById(R.id.ivImageSingle).performClick();
        assertEquals("com.lannovik.guamu.droid.component.image.viewer.ImageViewerActivity",
                AppDriver.nextStarted(details).getComponent().getClassName());
        // A milestone row's click opens its screen with the goal's id, 1, as "param_goal_id".
        list.performItemClick(row(details, 0), list.getHeaderViewsCount(), 0);
        assertEquals(1, AppDriver.nextStarted(details).getLongExtra("param_goal_id", 0));

        // praise and take it back: the count is of the praises (Chen Jie's, then his too)
        list.setSelection(0);
        AppDriver.runFor(100);
        View header = header(details);
        TextView count = (TextView) header.findViewById(R.id.tvRecommendCnt);
        // The count starts at 1, from user 1003's seeded praise. A click adds the owner's praise
        // (2, praised icon), a second click removes it (1, unpraised icon), and the store is left
        // with only user 1003's row.
        assertEquals("1", count.getText().toString());
        header.findViewById(R.id.llRecommendCnt).performClick();
        AppDriver.runUntil(() -> "2".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ivRecommendPraise).getVisibility());
        header.findViewById(R.id.llRecommendCnt).performClick();
        AppDriver.runUntil(() -> "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ivRecommendNotPraise).getVisibility());
        assertEquals(1, s.table("goalRecommends").size());
        assertEquals("1003", Store.str(s.table("goalRecommends").get(0), "userId"));

        // the owner's actions: state, milestone, alarm, delay
        assertEquals(View.VISIBLE, details.findViewById(R.id.llFooter).getVisibility());
        // Each owner action starts one screen for a result, and `next` takes the started intents
        // in order, so the clicks and checks must stay paired one by one.
        details.findViewById(R.id.ivChangeStatus).performClick();
        assertEquals("com.lannovik.guamu.droid.goal.modify.state.SetGoalStateActivity", next(details).getComponent().getClassName());
        details.findViewById(R.id.btnMarkMilestone).performClick();
        assertEquals(1, next(details).getLongExtra("param_goal_id", 0));
        details.findViewById(R.id.ivSetAlarm).performClick();
        assertEquals("com.lannovik.guamu.droid.component.alarm.SettingAlarmTimeActivity", next(details).getComponent().getClassName());
        details.findViewById(R.id.ivSetGoaltimeDelay).performClick();
        assertEquals(1, next(details).getLongExtra(GoalDetailsActivity.EXTRA_GOAL_ID, 0));
        // The long click must be consumed (true) and open the same state screen as the status
        // button.
        assertTrue(details.findViewById(R.id.rlGoalStatus).performLongClick());
        assertEquals("com.lannovik.guamu.droid.goal.modify.state.SetGoalStateActivity", next(details).getComponent().getClassName());

        // a long press deletes a milestone, after asking
        Milestone newest = (Milestone) details.getMilestoneAdapter().getItem(0);
        longPress(list, row(details, 0), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        AppDriver.runUntil(() -> s.find("milestones", newest.getId()) == null);
        // After the delete, 12 milestones remain, and the reloaded first page again holds 10,
        // headed by a different milestone.
        AppDriver.runUntil(() -> details.getMilestoneAdapter().getCount() == 10
                && ((Milestone) details.getMilestoneAdapter().getItem(0)).getId() != newest.getId());
    }

    @Test
    public void othersHaveNoOwnerActions() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        Activity dream = AppDriver.follow(main);
        ListView feed = (ListView) dream.findViewById(R.id.ptrEventListView).findViewById(android.R.id.list);
        // The list's adapter counts header and footer views too, so the three feed rows are
        // awaited with those added.
        AppDriver.runUntil(() -> feed.getAdapter().getCount() == 3 + feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        // the feed's last row is Li Wei's goal 1
        feed.performItemClick(null, 2 + feed.getHeaderViewsCount(), 0);
        GoalDetailsActivity details = AppDriver.follow(dream);
        AppDriver.runUntil(() -> details.getMilestoneAdapter().getCount() == 1);
        AppDriver.runFor(300);

        // User 1002 is not the goal's owner, so the footer, the alarm button and the delay button
        // are hidden.
        assertEquals(View.GONE, details.findViewById(R.id.llFooter).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ivSetAlarm).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ivSetGoaltimeDelay).getVisibility());
        // hidden once the owner's contact is loaded
        AppDriver.runUntil(() -> details.findViewById(R.id.ivChangeStatus).getVisibility() == View.GONE);
        ListView list = list(details);
        // No long-click listener at all: a long press on another user's milestone cannot start a
        // delete.
        assertNull(list.getOnItemLongClickListener());
        // a goal past its end, once loaded: no day left
        AppDriver.runUntil(() -> details.getString(R.string.goal_state_progress, 0).equals(text(details, R.id.tvRestDays)));
    }

    @Test
    public void openedByIdsAloneShowsTheLoadedGoal() {
        // as a push message opens it: a goal and a contact that carry only their ids
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        PushNavigator.openGoalDetail(1, 1001);
        // The push route only starts an intent; the test builds the activity from that intent
        // itself.
        GoalDetailsActivity details = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.runUntil(() -> "Cook 50 dishes".equals(text(details, R.id.tvName)));
        AppDriver.runFor(300);
        // Chen Jie's praise shows, and the owner's actions get the goal's title
        assertEquals("1", ((TextView) header(details).findViewById(R.id.tvRecommendCnt)).getText().toString());
        details.findViewById(R.id.btnMarkMilestone).performClick();
        assertEquals("Cook 50 dishes", next(details).getStringExtra("param_goal_title"));
    }

    // ------------------------------------------------------------------ helpers

    /** The me tab's goal tree, and its one goal. */
    static GoalDetailsActivity openOwnGoal() {
        // User 1001 has exactly one goal, so the tree is awaited at one row, and the first row
        // after the headers is goal 1.
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.myDream).performClick();
        GoalTreeActivity tree = AppDriver.follow(main);
        AppDriver.runUntil(() -> tree.getGoalAdapter().getCount() == 1);
        ListView trees = (ListView) tree.findViewById(R.id.goal_ListView).findViewById(android.R.id.list);
        trees.performItemClick(null, trees.getHeaderViewsCount(), 0);
        return AppDriver.follow(tree);
    }

    /** The day that many days from today, at midnight, as the backend writes dates. */
    static String day(int days) {
        // Moves today by the given number of days, which may be negative for days before today,
        // and formats the date with the time fixed at midnight.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00";
    }

    static Object field(Object o, String name) {
        try {
            // `getDeclaredField` looks only at the runtime class itself, not its superclasses, so
            // the field must be declared there; otherwise the lookup fails as an `AssertionError`.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static android.content.Intent next(Activity activity) {
        // Each call takes the next intent started for a result. If the screen started none,
        // `started` is null and reading its intent throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started.intent;
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lvMileStones).findViewById(android.R.id.list);
    }

    static View row(Activity activity, int position) {
        ListView lv = list(activity);
        // The list position is the adapter position plus the headers; an off-screen row is
        // scrolled to and given 100 ms to lay out before its child is taken.
        int index = position + lv.getHeaderViewsCount();
        if (index < lv.getFirstVisiblePosition() || index > lv.getLastVisiblePosition()) {
            lv.setSelection(index);
            AppDriver.runFor(100);
        }
        return lv.getChildAt(index - lv.getFirstVisiblePosition());
    }

    /** The list's header: the goal's board. */
    static View header(Activity activity) {
        // Climbs from the progress bar until the parent is the list, so the view returned is the
        // list's direct child that holds the board; the progress bar must sit inside that header.
        View v = activity.findViewById(R.id.goal_progressbar);
        while (v.getParent() != list(activity)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void longPress(ListView lv, View row, int position) {
        // Calls the listener directly with the list position as both position and id; with no
        // listener set, as on another user's screen, this would throw.
        int index = position + lv.getHeaderViewsCount();
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, index, index);
    }
}
