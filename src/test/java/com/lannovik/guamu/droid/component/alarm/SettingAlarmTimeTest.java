/*
 * Drives the alarm screen of the goal screen through Robolectric. The backend runs for the whole
 * class. Taps are made on the check boxes, the time picker and the ringtone picker. The outcome is
 * checked in three places: the rows GoalDatabase keeps, the result handed back to the caller, and
 * the alarms the shadowed AlarmManager holds. A last test calls AlarmHelper directly and checks
 * when each scheduled alarm fires, how often it repeats, and that it is cancelled by id.
 */
package com.lannovik.guamu.droid.component.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.CheckBox;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.component.image.HostMedia;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Setting a goal's alarms (SettingAlarmTimeActivity) from the goal screen: stored in goaldb and
 * scheduled with the AlarmManager, shown again when reopened, and switched off. Also the rules: which
 * days a repeat group checks, a goal whose end has passed gets no alarm, an alarm that is on needs a
 * day, and when an alarm is set to go off and repeat.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingAlarmTimeTest {

    /**
     * Starts the backend once, before any test of the class runs, so that the logins below have a
     * server to reach.
     */
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        // Stops the same backend that startBackend started.
        AppDriver.backend().stop();
    }

    @Test
    public void setReopenAndSwitchOffFromTheGoalScreen() {
        // Registers the test media store and resets the image cache's folder flags, so that the
        // ringtone picked below can be added and read.
        HostMedia.install();
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        GoalSteps.resetGoalDb();
        // The end date falls in the year after the current one, so the goal has not ended and the
        // alarm may be switched on.
        long goalId = GoalSteps.addGoal(1001, "Read 12 books", 0, nextYear());
        GoalDetailsActivity details = GoalSteps.openDetails(goalId);

        // on, vibrating, Monday and Saturday at 21:05, with a ring from the system's ring picker
        details.findViewById(R.id.ivSetAlarm).performClick();
        // follow opens the screen that the goal screen's tap started.
        SettingAlarmTimeActivity alarm = AppDriver.follow(details);
        alarm.findViewById(R.id.cbIsOpenAlarm).performClick();
        alarm.findViewById(R.id.cbIsShock).performClick();
        alarm.findViewById(R.id.cbMonday).performClick();
        alarm.findViewById(R.id.cbSaturday).performClick();
        // Sets 21:05 through the time picker.
        GoalSteps.pickAlarmTime(alarm, 21, 5);
        alarm.findViewById(R.id.rlBell).performClick();
        Intent picker = AppDriver.nextStarted(alarm);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri ring = HostMedia.addRingtone("Morning Bells");
        // Plays the system ring picker answering OK with a ring added to the media store; the
        // screen then shows the ring's title.
        shadowOf(alarm).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ring));
        assertEquals("Morning Bells", GoalSteps.text(alarm, R.id.tvRingName));
        // The right button of the title bar saves; with the alarm on and a day chosen, the screen
        // finishes with a result.
        GoalSteps.clickRight(alarm, R.id.setAlarmTitleBar);
        assertTrue(alarm.isFinishing());
        assertTrue(GoalSteps.resultOf(alarm).getBooleanExtra("result_alarm_open_state", false));
        // Hands the alarm screen's result back to the goal screen, as the system would.
        HostMedia.returnResult(alarm, details);

        ArrayList<GoalAlarmEntity> stored = GoalDatabase.getInstance(details).getAlarmsByGoalId(goalId);
        // One row is stored per checked day, so Monday and Saturday give two rows that share the
        // time, the vibrate flag and the ring.
        assertEquals(2, stored.size());
        for (GoalAlarmEntity a : stored) {
            assertTrue(a.isOpenAlarm());
            assertTrue(a.isOpenVibrate());
            assertEquals(21, a.getHourOfDay());
            assertEquals(5, a.getMinute());
            assertEquals(ring.toString(), a.getRingUri());
        }
        // Rows come back in the order of the week, Monday before Saturday.
        assertEquals(Calendar.MONDAY, stored.get(0).getDayOfWeek());
        assertEquals(Calendar.SATURDAY, stored.get(1).getDayOfWeek());
        List<ScheduledAlarm> scheduled = alarms();
        // Each stored row is also scheduled, so there are two entries in the AlarmManager.
        assertEquals(2, scheduled.size());

        // reopened, the screen shows what is stored
        details.findViewById(R.id.ivSetAlarm).performClick();
        alarm = AppDriver.follow(details);
        assertTrue(checked(alarm, R.id.cbIsOpenAlarm));
        assertTrue(checked(alarm, R.id.cbMonday) && checked(alarm, R.id.cbSaturday));
        assertFalse(checked(alarm, R.id.cbTuesday) || checked(alarm, R.id.cbSunday));
        // The stored hour and minute are shown with the minute padded to two digits, so 5 becomes
        // "05".
        assertEquals("21:05", GoalSteps.text(alarm, R.id.tvAlarmTime));

        // switched off: the old alarms are cancelled, the new ones kept but not scheduled
        alarm.findViewById(R.id.cbIsOpenAlarm).performClick();
        GoalSteps.clickRight(alarm, R.id.setAlarmTitleBar);
        assertFalse(GoalSteps.resultOf(alarm).getBooleanExtra("result_alarm_open_state", true));
        stored = GoalDatabase.getInstance(details).getAlarmsByGoalId(goalId);
        assertEquals(2, stored.size());
        assertFalse(stored.get(0).isOpenAlarm());
        // After saving with the alarm off, no alarm is left scheduled; the rows stay, marked off.
        assertEquals(0, alarms().size());
    }

    @Test
    public void repeatGroupsCheckTheirDays() {
        // Starts from a fresh app and an empty goal store, with no goal passed to the screen.
        AppDriver.resetApp();
        GoalSteps.resetGoalDb();
        Activity alarm = AppDriver.start(SettingAlarmTimeActivity.class);
        alarm.findViewById(R.id.cbIsOpenAlarm).performClick();

        alarm.findViewById(R.id.rbWeekend).performClick();
        // days() reads Monday to Sunday, so the weekend group checks only the last two boxes.
        assertEquals("0000011", days(alarm));
        // The group button that matches the checked days is marked selected.
        assertTrue(alarm.findViewById(R.id.rbWeekend).isSelected());
        alarm.findViewById(R.id.rbWorkDay).performClick();
        assertEquals("1111100", days(alarm));
        alarm.findViewById(R.id.rbEveryDay).performClick();
        assertEquals("1111111", days(alarm));
        assertTrue(alarm.findViewById(R.id.rbEveryDay).isSelected());

        // a day taken away: no group is marked any more
        alarm.findViewById(R.id.cbWednesday).performClick();
        // From every day, unchecking Wednesday leaves 1101111, which matches no group, so none
        // stays selected.
        assertFalse(alarm.findViewById(R.id.rbEveryDay).isSelected());
        assertFalse(alarm.findViewById(R.id.rbWorkDay).isSelected());
        // the weekdays alone again make the workday group
        alarm.findViewById(R.id.cbSaturday).performClick();
        alarm.findViewById(R.id.cbSunday).performClick();
        alarm.findViewById(R.id.cbWednesday).performClick();
        // Unchecking Saturday and Sunday and checking Wednesday again gives 1111100, which matches
        // the workday group, so it is selected again.
        assertTrue(alarm.findViewById(R.id.rbWorkDay).isSelected());

        // without a goal the days go back to the caller, one alarm each
        GoalSteps.clickRight(alarm, R.id.setAlarmTitleBar);
        @SuppressWarnings("unchecked")
        ArrayList<GoalAlarmEntity> list = (ArrayList<GoalAlarmEntity>) GoalSteps.resultOf(alarm)
                .getSerializableExtra("return_result_alarms_list");
        // With no goal the screen stores nothing; it hands back one alarm per checked day, here
        // the five workdays from Monday to Friday.
        assertEquals(5, list.size());
        assertEquals(Calendar.MONDAY, list.get(0).getDayOfWeek());
        assertEquals(Calendar.FRIDAY, list.get(4).getDayOfWeek());
        // Alarms handed back this way are not scheduled.
        assertEquals(0, alarms().size());
    }

    @Test
    public void anAlarmNeedsADayAndAGoalThatHasNotEnded() {
        // Logs in as a different user from the first test's.
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        GoalSteps.resetGoalDb();
        // on with no day: refused, the screen stays
        Activity alarm = AppDriver.start(SettingAlarmTimeActivity.class);
        alarm.findViewById(R.id.cbIsOpenAlarm).performClick();
        GoalSteps.clickRight(alarm, R.id.setAlarmTitleBar);
        // An alarm that is on with no day checked is refused with a toast, and the screen does not
        // finish.
        assertEquals(alarm.getString(R.string.setting_alerm_date), ShadowToast.getTextOfLatestToast());
        assertFalse(alarm.isFinishing());

        // a goal whose end day has passed gets no alarm
        long ended = GoalSteps.addGoal(1002, "Spring exam", 0, "2016-05-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingAlarmTimeActivity.class);
        // The goal is passed to the screen as the intent extra "goal".
        intent.putExtra("goal", GoalSteps.goal(ended));
        alarm = AppDriver.start(intent);
        alarm.findViewById(R.id.cbIsOpenAlarm).performClick();
        alarm.findViewById(R.id.rbEveryDay).performClick();
        GoalSteps.clickRight(alarm, R.id.setAlarmTitleBar);
        assertEquals(alarm.getString(R.string.goal_outtime_not_set_alarm), ShadowToast.getTextOfLatestToast());
        assertFalse(alarm.isFinishing());
        // Refusing the ended goal leaves neither a stored row nor a scheduled alarm.
        assertEquals(0, GoalDatabase.getInstance(alarm).getAlarmsByGoalId(ended).size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void anAlarmGoesOffOnItsDayAndTimeAndRepeatsWeekly() {
        // Calls AlarmHelper directly, with no screen, for every day of the week.
        AppDriver.resetApp();
        GoalSteps.resetGoalDb();
        Context context = RuntimeEnvironment.getApplication();
        // Calendar numbers its days from SUNDAY (1) to SATURDAY (7), so the ids are 101 to 107 and
        // each id minus 100 is its day.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            GoalAlarmEntity a = new GoalAlarmEntity();
            a.setId(100 + day);
            a.setDayOfWeek(day);
            a.setHourOfDay(6);
            a.setMinute(45);
            // Each call schedules one alarm, so seven calls give seven scheduled entries.
            AlarmHelper.scheduleAlarm(context, a);
        }
        List<ScheduledAlarm> scheduled = alarms();
        assertEquals(7, scheduled.size());
        for (ScheduledAlarm s : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(s.triggerAtTime);
            // The alarm id travels in the pending intent as the "alarmId" extra, so the day can be
            // recovered; for example id 102 is Calendar.MONDAY.
            long alarmId = shadowOf(s.operation).getSavedIntent().getLongExtra("alarmId", -1);
            assertEquals(alarmId - 100, at.get(Calendar.DAY_OF_WEEK));
            assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(45, at.get(Calendar.MINUTE));
            // a time already past this week first rings next week
            assertTrue(s.triggerAtTime > System.currentTimeMillis());
            // Each alarm repeats once a week: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
            assertEquals(7L * 24 * 60 * 60 * 1000, s.interval);
            // The alarm fires at wall-clock time and wakes the device.
            assertEquals(AlarmManager.RTC_WAKEUP, s.type);
            assertEquals(AlarmHelper.ACTION_ALARM, shadowOf(s.operation).getSavedIntent().getAction());
        }
        // cancelled by its id
        GoalAlarmEntity monday = new GoalAlarmEntity();
        monday.setId(100 + Calendar.MONDAY);
        // A new entity with only Monday's id cancels Monday's alarm, so the id alone finds the
        // pending intent; six alarms remain.
        AlarmHelper.cancelAlarm(context, monday);
        assertEquals(6, alarms().size());
    }

    // ------------------------------------------------------------------ helpers

    static List<ScheduledAlarm> alarms() {
        // Reads what the shadowed AlarmManager currently holds, whichever test or code scheduled
        // it.
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    static boolean checked(Activity activity, int id) {
        // The view must be a CheckBox, or the cast fails.
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** The day boxes Monday to Sunday as 1 (checked) and 0. */
    static String days(Activity alarm) {
        // For example, Saturday and Sunday checked gives "0000011".
        StringBuilder out = new StringBuilder();
        for (int id : new int[] {R.id.cbMonday, R.id.cbTuesday, R.id.cbWednesday, R.id.cbThursday,
                R.id.cbFriday, R.id.cbSaturday, R.id.cbSunday}) {
            out.append(checked(alarm, id) ? '1' : '0');
        }
        return out.toString();
    }

    static String nextYear() {
        // Gives a yyyy-MM-dd string in the year after the current one, always a future end date
        // for addGoal.
        return (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-06-30";
    }
}
