/*
 * Checks that a boot broadcast puts the enabled weekly goal alarms back into the AlarmManager. It
 * stores three alarms for one goal, two of them on, and confirms nothing is scheduled yet. It then
 * sends ACTION_BOOT_COMPLETED and reads the scheduled trigger times back from Robolectric's
 * shadow. The class-level hooks obtain the backend before the test and stop it after the last one.
 */
package com.lannovik.guamu.droid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** After a reboot (BootReceiver) the stored alarms that are on are scheduled again. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void afterARebootTheAlarmsThatAreOnAreScheduledAgain() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // The goal database is emptied first so rows left by earlier tests cannot add alarms to
        // the count of two asserted below.
        GoalSteps.resetGoalDb();
        GoalDatabase db = GoalDatabase.getInstance(AlarmClockReceiverTest.app());
        Goal goal = GoalSteps.goal(GoalSteps.addGoal(1001, "Plant a garden", 0, "2099-01-01"));
        for (int day : new int[] {Calendar.TUESDAY, Calendar.THURSDAY, Calendar.SUNDAY}) {
            GoalAlarmEntity a = new GoalAlarmEntity();
            a.setGoal(goal);
            a.setDayOfWeek(day);
            a.setHourOfDay(8);
            // Only the Sunday row is off, so the Tuesday and Thursday rows are the two alarms
            // expected after the boot.
            a.setOpenAlarm(day != Calendar.SUNDAY);
            db.insertGoalAlarm(a);
        }
        // Storing the rows schedules nothing by itself, so every alarm counted later comes from
        // the boot broadcast.
        assertEquals(0, shadowOf(AlarmClockReceiverTest.alarmManager()).getScheduledAlarms().size());

        AlarmClockReceiverTest.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.runUntil(() -> shadowOf(AlarmClockReceiverTest.alarmManager()).getScheduledAlarms().size() == 2);
        // Running on a little after the count reaches two gives a late extra alarm, such as the
        // Sunday one, time to appear before the exact size check.
        AppDriver.runFor(200);
        List<ScheduledAlarm> scheduled = shadowOf(AlarmClockReceiverTest.alarmManager()).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm s : scheduled) {
            Calendar at = Calendar.getInstance();
            // Each trigger time is turned back into a weekday and hour with the default Calendar,
            // so a Tuesday alarm must fall on some Tuesday at 8.
            at.setTimeInMillis(s.triggerAtTime);
            int day = at.get(Calendar.DAY_OF_WEEK);
            assertTrue(day == Calendar.TUESDAY || day == Calendar.THURSDAY);
            assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        }
    }

}
