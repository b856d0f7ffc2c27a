/*
 * Drives the dream feed end to end under Robolectric against a test backend whose Store is seeded
 * again for each test. Rows go straight into the store, the user logs in and taps the topic tab,
 * and each test then waits on the feed's adapter and checks rows, started intents and store
 * tables. The first test covers paging, praise, row clicks, the "+" menu and the removal of a
 * deleted milestone. The second covers the prompts of an empty feed and the reload after a profile
 * result. The helpers find the feed's inner ListView, scroll a row into view before reading it,
 * and read the latest popup window.
 */
package com.lannovik.guamu.droid.goal.dream;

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
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The dream feed (DreamActivity) from the topic tab, through the backend stand-in. Seed: Li Wei's
 * goal 1 with his milestone 11, Zhang Min's goal 2; Li Wei follows Zhang Min. Each test has a
 * fresh seed.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamFeedTest {

    /**
     * The value returned by the call is not used. The matching stop() runs after each test, so
     * each test starts from the seed described in the class comment.
     */
    @Before
    public void startBackend() {
        AppDriver.backend();
    }

    @After
    public void stopBackend() {
        // JUnit runs @After methods whether the test passed or failed, so the backend is stopped
        // after every test.
        AppDriver.backend().stop();
    }

    /**
     * One long scenario whose steps depend on each other. The rows added at the start decide the
     * page sizes, the praise is undone before the row clicks, and the milestone intent captured
     * mid-way is used again at the end to open the detail screen.
     */
    @Test
    public void feedPagesPraisesOpensAndRefreshes() {
        Store s = AppDriver.backend().getStore();
        // twenty later goals of Chen Jie: the feed has 23 events, on two pages of 20
        for (int day = 1; day <= 20; day++) {
            // Each day's goal is created later than the one before it, so day 20 is the newest and
            // sits at position 0 of the newest-first feed. %02d keeps the day two digits wide, so
            // day 7 becomes 07.
            addGoal(s, 1003, "Read book " + day, String.format("2016-06-%02d 08:00:00", day));
        }
        // This account owns goal 1 and milestone 11. The checks below treat goal 2 as a friend's
        // event and the added goals as system events.
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        // Only the first page has arrived at this point: 20 of the 23 events.
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 20);
        assertEquals("Read book 20", event(dream, 0).getTitle());
        ListView list = list(dream);
        // Selecting the last row scrolls to the bottom, which makes the feed ask for the next
        // page. The wait below sees the count grow from 20 to 23.
        list.setSelection(list.getCount() - 1);
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 23);
        // the latest first: his milestone, Zhang Min's goal, his goal
        assertEquals(PeopleEvent.EVENT_TYPE_MILESTONE, event(dream, 20).getType());
        // Positions 20 to 22 form the second page. Goal 2 at position 21 comes from a followed
        // user, so it has the friend update type. Position 0 holds one of the added goals, which
        // has the system type.
        assertEquals(2, event(dream, 21).getId());
        assertEquals(PeopleEvent.EVENT_UPDATE_TYPE_FRIEND, event(dream, 21).getUpdateType());
        assertEquals(PeopleEvent.EVENT_UPDATE_TYPE_SYSTEM, event(dream, 0).getUpdateType());

        // praise Zhang Min's goal (no praise, no milestone), then take it back
        View row = row(dream, 21);
        // The row came from row(), which scrolls position 21 into view when needed. The same
        // TextView is polled after each click, so the count must change in that view.
        TextView count = (TextView) row.findViewById(R.id.tvRecommendCnt);
        assertEquals("0", count.getText().toString());
        row.findViewById(R.id.llRecommendCnt).performClick();
        // The count changes only after the backend replies, so the test waits instead of asserting
        // at once.
        AppDriver.runUntil(() -> "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivRecommendPraise).getVisibility());
        // One praise is stored as one goalRecommends row for goal 2, and it adds one notification
        // for user 1002, the owner of goal 2.
        assertEquals(1, s.where("goalRecommends", "goalId", "2").size());
        assertEquals(1, s.where("notifications", "userId", "1002").size());
        // A second click takes the praise back: the count returns to 0, the not-praised icon
        // shows, and the store row is removed.
        row.findViewById(R.id.llRecommendCnt).performClick();
        AppDriver.runUntil(() -> "0".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivRecommendNotPraise).getVisibility());
        assertEquals(0, s.where("goalRecommends", "goalId", "2").size());

        // a goal row opens the goal, a milestone row the milestone
        list.performItemClick(row, 21 + list.getHeaderViewsCount(), 0);
        // Both detail screens are started for a result, so their intents are read from the
        // shadow's started-for-result queue.
        ShadowActivity.IntentForResult goal = shadowOf(dream).getNextStartedActivityForResult();
        assertEquals("com.lannovik.guamu.droid.goal.details.GoalDetailsActivity", goal.intent.getComponent().getClassName());
        assertEquals(2, ((Goal) goal.intent.getSerializableExtra("param_goal")).getId());
        list.performItemClick(row(dream, 20), 20 + list.getHeaderViewsCount(), 0);
        ShadowActivity.IntentForResult milestone = shadowOf(dream).getNextStartedActivityForResult();
        assertEquals(MilestoneDetailActivity.class.getName(), milestone.intent.getComponent().getClassName());
        // 0 is the default returned when a long extra is missing, so a missing id fails these
        // asserts.
        assertEquals(11, milestone.intent.getLongExtra("param_milestone_id", 0));
        assertEquals(1, milestone.intent.getLongExtra("param_goal_id", 0));

        // "+" offers a new goal and a milestone; a goal made there shows on the feed's return
        dream.findViewById(R.id.titleBar).findViewById(R.id.ivTitleBarRight).performClick();
        AppDriver.runFor(300);
        popup().findViewById(R.id.tv_create_dream).performClick();
        ShadowActivity.IntentForResult create = shadowOf(dream).getNextStartedActivityForResult();
        assertEquals("com.lannovik.guamu.droid.goal.CreateGoalActivity", create.intent.getComponent().getClassName());
        // The goal is stored before the result is delivered, so the reload that RESULT_OK causes
        // finds it. Its creation time is the current time, so it becomes the newest event at
        // position 0.
        addGoal(s, 1001, "Learn to swim", Store.now());
        shadowOf(dream).receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        AppDriver.runUntil(() -> "Learn to swim".equals(event(dream, 0).getTitle()));
        // Lets the reloaded feed settle before the "+" popup is opened a second time.
        AppDriver.runFor(600);
        dream.findViewById(R.id.titleBar).findViewById(R.id.ivTitleBarRight).performClick();
        AppDriver.runFor(300);
        popup().findViewById(R.id.tv_mark_milestone).performClick();
        ShadowActivity.IntentForResult mark = shadowOf(dream).getNextStartedActivityForResult();
        assertEquals("com.lannovik.guamu.droid.goal.milestone.MarkMilestoneActivity", mark.intent.getComponent().getClassName());
        // The request code is the feed's own REQUEST_MARK_MILESTONE constant, which is how the
        // result later finds its way back to the feed.
        assertEquals(IDreamUI.REQUEST_MARK_MILESTONE, mark.requestCode);

        // his milestone deleted on its screen leaves the feed
        MilestoneDetailActivity detail = AppDriver.start(milestone.intent);
        AppDriver.runUntil(() -> AppDriver.visibleText(detail).contains("mapo tofu"));
        detail.findViewById(R.id.tbMilestoneDetail).findViewById(R.id.ivTitleBarRight).performClick();
        // The logged-in user owns milestone 11, and here the popup's first item deletes it. In the
        // detail test, run as another user, the same item opens a report screen.
        popup().findViewById(R.id.tvFirstItemPop).performClick();
        AppDriver.runUntil(detail::isFinishing);
        assertNull(s.find("milestones", 11));
        // Waits for the open feed to drop the milestone row.
        AppDriver.runUntil(() -> !hasMilestone(dream));
        // Scrolling to the top and back to the bottom pages the feed again. The count is 23 once
        // more: the 20 added goals, "Learn to swim" and the two seeded goals, with the milestone
        // gone.
        list.setSelection(0);
        AppDriver.runFor(100);
        list.setSelection(list.getCount() - 1);
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 23);
        assertEquals(false, hasMilestone(dream));
    }

    /**
     * Both tables are emptied, so the feed of user 1002 has no events and shows its prompt buttons
     * instead of rows.
     */
    @Test
    public void emptyFeedOffersProfileAndContacts() {
        Store s = AppDriver.backend().getStore();
        s.table("goals").clear();
        s.table("milestones").clear();
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        // The button can be missing until the empty result arrives, so the wait checks for null
        // before calling isShown().
        AppDriver.runUntil(() -> dream.findViewById(R.id.btPerfectInfo) != null
                && dream.findViewById(R.id.btPerfectInfo).isShown());

        dream.findViewById(R.id.btPerfectInfo).performClick();
        // The profile screen is started for a result with REQUEST_EDIT_PROFILE, and its return is
        // what reloads the feed. The contact screen is started without a result and is read with
        // nextStarted.
        ShadowActivity.IntentForResult profile = shadowOf(dream).getNextStartedActivityForResult();
        assertEquals("com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity",
                profile.intent.getComponent().getClassName());
        assertEquals(IDreamUI.REQUEST_EDIT_PROFILE, profile.requestCode);
        dream.findViewById(R.id.btCareFiend).performClick();
        assertEquals("com.lannovik.guamu.droid.user.friend.ContactActivity",
                AppDriver.nextStarted(dream).getComponent().getClassName());

        // a profile saved there reloads the feed, which now has her new goal
        addGoal(s, 1002, "Swim 1 km", Store.now());
        shadowOf(dream).receiveResult(profile.intent, Activity.RESULT_OK, new Intent());
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 1);
        AppDriver.runFor(300);
        // With one event in the feed, the prompt button is hidden again.
        assertEquals(false, dream.findViewById(R.id.btPerfectInfo).isShown());
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject addGoal(Store s, long creatorId, String title, String created) {
        // Builds a goal row straight for the store, with the given creator, title and creation
        // time and fixed values in every other field, and returns what insert returns.
        JsonObject g = new JsonObject();
        g.addProperty("creatorId", creatorId);
        g.addProperty("title", title);
        g.addProperty("description", "");
        g.addProperty("tag", "life");
        // Keeps the first ten characters of created, its date part, and sets the time to midnight,
        // so "…-07 08:00:00" becomes "…-07 00:00:00". A string shorter than ten characters throws.
        g.addProperty("startDate", created.substring(0, 10) + " 00:00:00");
        g.addProperty("endDate", "2030-01-01 00:00:00");
        // Both timestamps get the same value, so the rows keep the order of created whichever
        // field the feed sorts by.
        g.addProperty("createTime", created);
        g.addProperty("sysCreateDate", created);
        g.addProperty("state", 0);
        g.add("pictures", new JsonArray());
        return s.insert("goals", g);
    }

    static PeopleEvent event(DreamActivity dream, int position) {
        // Reads the event from the adapter rather than from a view, so it also works for rows
        // scrolled off screen.
        return dream.getDreamListAdapter().getEvent(position);
    }

    static boolean hasMilestone(DreamActivity dream) {
        // Scans every adapter position and returns false for an empty feed.
        for (int i = 0; i < dream.getAdapter().getCount(); i++) {
            if (event(dream, i).getType() == PeopleEvent.EVENT_TYPE_MILESTONE) {
                return true;
            }
        }
        return false;
    }

    static ListView list(Activity activity) {
        // The feed's id names a wrapper view. The ListView inside it has the id android.R.id.list.
        return (ListView) activity.findViewById(R.id.ptrEventListView).findViewById(android.R.id.list);
    }

    /** The row of the item at the position (after the headers), scrolled into view. */
    static View row(Activity activity, int position) {
        ListView lv = list(activity);
        // Header rows come first in the ListView, so feed position 21 is ListView index 21 plus
        // the header count.
        int index = position + lv.getHeaderViewsCount();
        // A ListView only has children for visible rows, so the helper scrolls only when the index
        // is out of view. It then indexes from the first visible position: index 22 with 15 first
        // visible is child 7.
        if (index < lv.getFirstVisiblePosition() || index > lv.getLastVisiblePosition()) {
            lv.setSelection(index);
            AppDriver.runFor(100);
        }
        return lv.getChildAt(index - lv.getFirstVisiblePosition());
    }

    static View popup() {
        // Returns the most recent popup the application recorded, so it must be called after the
        // wanted popup has shown, or an older menu comes back.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
