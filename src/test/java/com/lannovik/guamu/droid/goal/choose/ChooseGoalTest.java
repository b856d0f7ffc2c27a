/*
 * Drives goal choosing from the mark-milestone screen against the test backend: a click opens the
 * chooser, `AppDriver.runUntil` waits for the adapter to fill, rows are tapped, and the title
 * bar's right button confirms. Goals come newest first, 20 to a page, and only a goal under way
 * can be chosen. The chosen id is returned and the mark screen shows its title. With no goals, a
 * dialog opens the create screen, and an OK result from it reloads the list. The backend starts
 * once for the class, and each test adds goals for a different user, 1002, 1001 or 1003.
 */
package com.lannovik.guamu.droid.goal.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.HostMedia;
import com.lannovik.guamu.droid.goal.CreateGoalActivity;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.goal.milestone.MarkMilestoneActivity;
import com.lannovik.guamu.droid.rest.model.Goal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing a goal (ChooseGoalActivity) from the mark-milestone screen: the user's goals, the latest
 * first and a page at a time; achieved and given-up goals can't be chosen. With no goals yet it
 * offers to create one, and the list shows the new goal afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseGoalTest {

    /**
     * One backend serves all three tests, so goals a test inserts stay in the store; the counts
     * stay independent only because each test works on its own user.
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
    public void onlyAGoalUnderWayCanBeChosen() {
        // These two plus the user's one seeded goal give the three rows awaited below; newest
        // first puts the last insert at row 0 and the seeded goal at row 2.
        GoalSteps.addGoal(1002, "Swim across the lake", Goal.STATE_ACHIEVED, "2099-01-01");
        GoalSteps.addGoal(1002, "Climb a mountain", Goal.STATE_CANCELLED, "2099-01-01");
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        MarkMilestoneActivity mark = AppDriver.start(MarkMilestoneActivity.class);
        mark.findViewById(R.id.llChooseGoal).performClick();
        ChooseGoalActivity choose = AppDriver.follow(mark);
        // Loading is asynchronous, so the test polls the adapter until the three goals are in.
        AppDriver.runUntil(() -> choose.getGoalAdapter().getCount() == 3);
        assertEquals("Climb a mountain", title(choose, 0));
        assertEquals("Run a marathon", title(choose, 2));

        // nothing chosen: OK does nothing
        GoalSteps.clickRight(choose, R.id.chooseGoalTitlebar);
        // With no row chosen, the right button must leave the screen open.
        assertFalse(choose.isFinishing());
        GoalSteps.tapRow(list(choose), 0);
        // A tap on a given-up or achieved goal only shows a toast and selects nothing, which the
        // second OK below confirms by still not finishing.
        assertEquals(choose.getString(R.string.choose_goal_cancel), ShadowToast.getTextOfLatestToast());
        GoalSteps.tapRow(list(choose), 1);
        assertEquals(choose.getString(R.string.choose_goal_achieved), ShadowToast.getTextOfLatestToast());
        GoalSteps.clickRight(choose, R.id.chooseGoalTitlebar);
        assertFalse(choose.isFinishing());

        GoalSteps.tapRow(list(choose), 2);
        GoalSteps.clickRight(choose, R.id.chooseGoalTitlebar);
        assertTrue(choose.isFinishing());
        // The one goal under way, at row 2, is goal 2, and its id comes back in the result's
        // "result_goal_id" extra.
        assertEquals(2L, GoalSteps.resultOf(choose).getLongExtra("result_goal_id", -1));
        // Hands the chooser's result to the mark screen, which then shows the chosen goal's title.
        HostMedia.returnResult(choose, mark);
        assertEquals("Run a marathon", GoalSteps.text(mark, R.id.tvGoalTitle));
    }

    @Test
    public void theGoalsComeAPageAtATime() {
        // The 24 new goals plus the seeded one make 25: the first page holds the newest 20, from
        // "Step 24" down to "Step 5", and the next page holds the other 5.
        for (int i = 1; i <= 24; i++) {
            GoalSteps.addGoal(1001, "Step " + i, Goal.STATE_ON_GOING, "2099-01-01");
        }
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        MarkMilestoneActivity mark = AppDriver.start(MarkMilestoneActivity.class);
        mark.findViewById(R.id.llChooseGoal).performClick();
        ChooseGoalActivity choose = AppDriver.follow(mark);
        AppDriver.runUntil(() -> choose.getGoalAdapter().getCount() == 20);
        assertEquals("Step 24", title(choose, 0));
        // the last row comes into view: the next page
        ListView list = list(choose);
        // Bringing row 19, the last of the first page, into view triggers the next page load,
        // which should end with the oldest goal, the seeded one, at index 24.
        list.setSelection(19);
        AppDriver.runUntil(() -> choose.getGoalAdapter().getCount() == 25);
        assertEquals("Cook 50 dishes", title(choose, 24));
    }

    @Test
    public void withNoGoalsItOffersToCreateOne() {
        AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        MarkMilestoneActivity mark = AppDriver.start(MarkMilestoneActivity.class);
        mark.findViewById(R.id.llChooseGoal).performClick();
        ChooseGoalActivity choose = AppDriver.follow(mark);
        // User 1003 has no goals, so the chooser opens the dialog instead of filling the list; the
        // test waits for its message.
        AppDriver.runUntil(() -> GoalSteps.dialogMessage().equals(choose.getString(R.string.dialog_choose_goal_content)));
        GoalSteps.tapDialog(R.id.tvOkBtn);
        Intent create = AppDriver.nextStarted(choose);
        assertEquals(CreateGoalActivity.class.getName(), create.getComponent().getClassName());

        // a goal made meanwhile (as CreateGoalActivity posts it), then the create screen answers OK
        GoalSteps.addGoal(1003, "Teach my sister maths", Goal.STATE_ON_GOING, "2099-01-01");
        // The create screen's result is delivered by hand, with `RESULT_OK` and no data; that
        // alone makes the chooser reload and find the goal inserted just before.
        shadowOf(choose).receiveResult(create, Activity.RESULT_OK, null);
        AppDriver.runUntil(() -> choose.getGoalAdapter().getCount() == 1);
        assertEquals("Teach my sister maths", title(choose, 0));
    }

    static ListView list(ChooseGoalActivity choose) {
        // The pull-to-refresh widget wraps the real `ListView`, which is what row taps and
        // `setSelection` need.
        return ((PullToRefreshListView) choose.findViewById(R.id.lvGoalTitles)).getRefreshableView();
    }

    static String title(ChooseGoalActivity choose, int index) {
        return ((Goal) choose.getGoalAdapter().getItem(index)).getTitle();
    }
}
