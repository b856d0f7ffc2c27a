/*
 * Tests the goal-state screen reached from the goal details screen, with one backend shared by the
 * class. Each test resets the local goal database, adds a goal, and stores and schedules alarms
 * for it the way the alarm screen does. It then changes the goal's state and checks the backend
 * row, the local alarm rows and the alarms held by Robolectric's AlarmManager. The second test
 * edits the backend row between attempts, first to force a refusal and then to let the change
 * through.
 */
package com.lannovik.guamu.droid.goal.modify.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.component.image.HostMedia;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.goal.milestone.MarkMilestoneActivity;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Setting a goal's state (SetGoalStateActivity) from the goal screen: achieving it (PUT /goals/{id})
 * drops its alarms and offers to mark a milestone; giving it up asks first. A refused change keeps the
 * screen and the alarms.
 */
@RunWith(RobolectricTestRunner.class)
public class SetGoalStateTest {

    /**
     * Started once. Each test logs in as its own user and adds its own goal, so the two tests do
     * not share goal rows.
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
    public void achieveDropsTheAlarmsAndOffersAMilestone() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // Clears the local goal database so that alarm counts start from the ones added below.
        GoalSteps.resetGoalDb();
        long goalId = GoalSteps.addGoal(1001, "Run 10 km", Goal.STATE_ON_GOING, "2099-01-01");
        // Two alarms, so both the stored rows and the scheduled alarms must drop from 2 to 0.
        setAlarms(goalId, Calendar.MONDAY, Calendar.WEDNESDAY);
        GoalDetailsActivity details = GoalSteps.openDetails(goalId);

        details.findViewById(R.id.ivChangeStatus).performClick();
        SetGoalStateActivity state = AppDriver.follow(details);
        // achieve is the choice it opens with
        assertEquals(View.VISIBLE, state.findViewById(R.id.ivAchieveSelected).getVisibility());
        GoalSteps.clickRight(state, R.id.setGoalStateTitlebar);
        // The dialog appears only after the backend has accepted the change, so by then the row
        // and the alarms are already updated for the asserts below.
        AppDriver.runUntil(() -> GoalSteps.dialogMessage().equals(state.getString(R.string.msg_confirm_achieve_goal)));
        assertEquals(Goal.STATE_ACHIEVED, GoalSteps.row(goalId).get("state").getAsInt());
        assertEquals(0, GoalDatabase.getInstance(state).getAlarmsByGoalId(goalId).size());
        // scheduled() counts every alarm in the AlarmManager, not just this goal's, so it relies
        // on no other alarm being scheduled.
        assertEquals(0, scheduled());

        // "mark a milestone now": the mark-milestone screen for this goal
        GoalSteps.tapDialog(R.id.tvOkBtn);
        Intent mark = AppDriver.nextStarted(state);
        assertEquals(MarkMilestoneActivity.class.getName(), mark.getComponent().getClassName());
        assertEquals(goalId, mark.getLongExtra("param_goal_id", -1));
        assertEquals("Run 10 km", mark.getStringExtra("param_goal_title"));
        assertTrue(state.isFinishing());
        // result_state is 1 when the goal is achieved. The other test reads 2 when the goal is
        // given up.
        assertEquals(1, GoalSteps.resultOf(state).getIntExtra("result_state", 0));
        // Hands the state screen's result to the details screen, which then hides its change-state
        // control.
        HostMedia.returnResult(state, details);
        // the goal screen offers no more changes
        assertEquals(View.GONE, details.findViewById(R.id.ivChangeStatus).getVisibility());
    }

    @Test
    public void giveUpAsksFirstAndARefusedChangeKeepsTheAlarms() {
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        GoalSteps.resetGoalDb();
        long goalId = GoalSteps.addGoal(1002, "Bake bread", Goal.STATE_ON_GOING, "2099-01-01");
        setAlarms(goalId, Calendar.FRIDAY);
        GoalDetailsActivity details = GoalSteps.openDetails(goalId);
        details.findViewById(R.id.ivChangeStatus).performClick();
        SetGoalStateActivity state = AppDriver.follow(details);
        // Switches the choice from achieve to give up.
        state.findViewById(R.id.rlCancelGoal).performClick();
        assertEquals(View.VISIBLE, state.findViewById(R.id.ivCancelSelected).getVisibility());

        // the backend meanwhile knows the goal as achieved (from another phone): refused
        GoalSteps.row(goalId).addProperty("state", Goal.STATE_ACHIEVED);
        GoalSteps.clickRight(state, R.id.setGoalStateTitlebar);
        // Giving up asks for confirmation before any request is sent. When achieving, the dialog
        // comes only after the change.
        assertEquals(state.getString(R.string.msg_confirm_give_up_goal), GoalSteps.dialogMessage());
        GoalSteps.tapDialog(R.id.tvOkBtn);
        // A refusal leaves no state to poll, so the test waits a fixed time. The screen stays
        // open, and the single alarm stays both stored and scheduled.
        AppDriver.runFor(500);
        assertFalse(state.isFinishing());
        assertEquals(1, GoalDatabase.getInstance(state).getAlarmsByGoalId(goalId).size());
        assertEquals(1, scheduled());

        // given up
        GoalSteps.row(goalId).addProperty("state", Goal.STATE_ON_GOING);
        GoalSteps.clickRight(state, R.id.setGoalStateTitlebar);
        GoalSteps.tapDialog(R.id.tvOkBtn);
        AppDriver.runUntil(state::isFinishing);
        // 2 is the result_state for a goal given up.
        assertEquals(2, GoalSteps.resultOf(state).getIntExtra("result_state", 0));
        assertEquals(Goal.STATE_CANCELLED, GoalSteps.row(goalId).get("state").getAsInt());
        assertEquals(0, GoalDatabase.getInstance(state).getAlarmsByGoalId(goalId).size());
        assertEquals(0, scheduled());
    }

    /** The goal's alarms on the days at 7:00, stored and scheduled as the alarm screen does. */
    static void setAlarms(long goalId, int... days) {
        Context context = RuntimeEnvironment.getApplication();
        Goal goal = GoalSteps.goal(goalId);
        // Adds one alarm per day passed in, each at 7:00; an empty list adds none.
        for (int day : days) {
            GoalAlarmEntity alarm = new GoalAlarmEntity();
            alarm.setGoal(goal);
            alarm.setOpenAlarm(true);
            alarm.setDayOfWeek(day);
            alarm.setHourOfDay(7);
            // The id returned by the database is set on the alarm before scheduleAlarm receives
            // it.
            alarm.setId(GoalDatabase.getInstance(context).insertGoalAlarm(alarm));
            AlarmHelper.scheduleAlarm(context, alarm);
        }
    }

    static int scheduled() {
        // Counts all alarms the shadow AlarmManager holds, for every goal.
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms().size();
    }
}
