/*
 * Checks that stored goal alarms can be found and removed by their goal's id. Three alarms go into
 * the shared GoalDatabase, two for goal 9011 and one for goal 9012. The test then looks them up by
 * goal and by the id that insert returned, and deletes by goal. At the end exactly one of the
 * three new rows remains.
 */
package com.lannovik.guamu.droid.app.cache.goaldb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GoalDatabaseTest {

    /**
     * Builds an alarm that is switched on, at minute 30 of the given hour on the given Calendar
     * day constant, tied to the goal.
     */
    private static GoalAlarmEntity alarm(Goal goal, int day, int hour) {
        GoalAlarmEntity alarm = new GoalAlarmEntity();
        alarm.setGoal(goal);
        alarm.setOpenAlarm(true);
        alarm.setDayOfWeek(day);
        alarm.setHourOfDay(hour);
        alarm.setMinute(30);
        return alarm;
    }

    @Test
    public void storesFindsAndDeletesAlarmsByGoal() {
        GoalDatabase db = GoalDatabase.getInstance(RuntimeEnvironment.getApplication());
        Goal run = new Goal();
        run.setId(9011);
        run.setTitle("Run");
        Goal read = new Goal();
        read.setId(9012);
        read.setTitle("Read");

        // the database outlives a test's Application: count what others left
        int before = db.getAllAlarms().size();
        // The returned row id is kept so that getAlarmById can read back this exact alarm.
        long first = db.insertGoalAlarm(alarm(run, Calendar.MONDAY, 7));
        db.insertGoalAlarm(alarm(run, Calendar.FRIDAY, 8));
        db.insertGoalAlarm(alarm(read, Calendar.SUNDAY, 21));

        ArrayList<GoalAlarmEntity> runAlarms = db.getAlarmsByGoalId(9011);
        // Expects exactly two because no other alarm already belongs to goal 9011; the ids 9011
        // and 9012 are picked to stay apart from other tests' goals.
        assertEquals(2, runAlarms.size());
        // The alarm comes back with its goal attached, not only the goal's id.
        assertEquals("Run", runAlarms.get(0).getGoal().getTitle());
        GoalAlarmEntity found = db.getAlarmById(first);
        assertEquals(Calendar.MONDAY, found.getDayOfWeek());
        assertEquals(7, found.getHourOfDay());
        assertTrue(found.isOpenAlarm());

        // deleteAlarmsByGoalId returns the number of rows removed, here the two alarms for goal
        // 9011.
        assertEquals(2, db.deleteAlarmsByGoalId(9011));
        assertEquals(0, db.getAlarmsByGoalId(9011).size());
        // Three rows were added and two removed, so the total is one more than at the start
        // whatever other tests left behind.
        assertEquals(before + 1, db.getAllAlarms().size());
    }
}
