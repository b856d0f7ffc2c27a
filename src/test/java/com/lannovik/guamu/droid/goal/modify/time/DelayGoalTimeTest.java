package com.lannovik.guamu.droid.goal.modify.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.rest.model.Goal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;

/**
 * Delaying a goal's end (DelayGoalTimeActivity) from the goal screen, with the year, month and day
 * pickers: PUT /goals/{id} with the new end day; a day before the goal's start is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayGoalTimeTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void delayFromTheGoalScreen() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        long goalId = GoalSteps.addGoal(1001, "Write a novel", Goal.STATE_ON_GOING, "2099-01-01");
        GoalDetailsActivity details = GoalSteps.openDetails(goalId);
        details.findViewById(R.id.ivSetGoaltimeDelay).performClick();
        DelayGoalTimeActivity delay = AppDriver.follow(details);

        // it opens on today
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker(delay, R.id.dateTimeYear).getValue());
        assertEquals(today.get(Calendar.MONTH) + 1, picker(delay, R.id.dateTimeMoth).getValue());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker(delay, R.id.dateTimeDay).getValue());

        // a day before the goal's start (2016-01-01) is refused
        setDay(delay, 2015, 12, 31);
        GoalSteps.clickRight(delay, R.id.titleBar);
        assertEquals(delay.getString(R.string.set_goal_delaytime_xiaole), ShadowToast.getTextOfLatestToast());
        AppDriver.runFor(300);
        assertFalse(delay.isFinishing());
        assertEquals("2099-01-01 00:00:00", Store.str(GoalSteps.row(goalId), "endDate"));

        setDay(delay, 2100, 2, 28);
        GoalSteps.clickRight(delay, R.id.titleBar);
        AppDriver.runUntil(delay::isFinishing);
        assertEquals(delay.getString(R.string.set_goal_delaytime_ok), ShadowToast.getTextOfLatestToast());
        JsonObject row = GoalSteps.row(goalId);
        assertEquals("2100-02-28 00:00:00", Store.str(row, "endDate"));
        assertEquals(Goal.STATE_ON_GOING, row.get("state").getAsInt());
    }

    @Test
    public void theDaysFollowTheMonth() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        GoalDetailsActivity details = GoalSteps.openDetails(GoalSteps.addGoal(1001, "Learn the piano",
                Goal.STATE_ON_GOING, "2099-01-01"));
        details.findViewById(R.id.ivSetGoaltimeDelay).performClick();
        DelayGoalTimeActivity delay = AppDriver.follow(details);
        setDay(delay, 2028, 2, 1);
        assertEquals(29, picker(delay, R.id.dateTimeDay).getMaxValue());
        setDay(delay, 2027, 2, 1);
        // the day range follows a change of month, with the year then shown
        setDay(delay, 2027, 4, 1);
        setDay(delay, 2027, 2, 1);
        assertEquals(28, picker(delay, R.id.dateTimeDay).getMaxValue());
        setDay(delay, 2027, 12, 1);
        assertEquals(31, picker(delay, R.id.dateTimeDay).getMaxValue());
    }

    static NumberPicker picker(DelayGoalTimeActivity delay, int id) {
        return (NumberPicker) delay.findViewById(id);
    }

    /** Turns the pickers to the day, as a user scrolls them: year, then month, then day. */
    static void setDay(DelayGoalTimeActivity delay, int year, int month, int day) {
        scrollTo(picker(delay, R.id.dateTimeYear), year);
        scrollTo(picker(delay, R.id.dateTimeMoth), month);
        scrollTo(picker(delay, R.id.dateTimeDay), day);
    }

    /** One step at a time, as the wheel turns: the picker's own change of value, which tells its listener. */
    static void scrollTo(NumberPicker picker, int value) {
        while (picker.getValue() != value) {
            int next = picker.getValue() + (value > picker.getValue() ? 1 : -1);
            ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                    ClassParameter.from(int.class, next), ClassParameter.from(boolean.class, true));
        }
    }
}
