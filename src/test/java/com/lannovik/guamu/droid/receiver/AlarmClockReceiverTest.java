/*
 * Fires goal alarms through Robolectric's shadow AlarmManager and checks what the alarm receiver
 * does. schedule stores a GoalAlarmEntity in the local goal database and lets AlarmHelper schedule
 * it. It then finds the matching ScheduledAlarm by the alarmId extra of its PendingIntent, so a
 * test can fire exactly that alarm. Whether the app is in front is set through the shadow
 * ActivityManager's process list: the front case must start the popup activity, and the background
 * case must post notification 1. Each test logs in and calls GoalSteps.resetGoalDb before adding
 * its goal.
 */
package com.lannovik.guamu.droid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.component.alarm.AlarmPopWindowActivity;
import com.lannovik.guamu.droid.goal.GoalSteps;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * A goal's alarm going off (AlarmClockReceiver): the popup with a picture from the server while the
 * app is in front, else a notification that opens the goal; an alarm of another day, or long past,
 * does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockReceiverTest {

    /**
     * Calling AppDriver.backend() here gets the shared backend up before the first login;
     * stopBackend stops it after all three tests.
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
    public void inFrontThePopupShowsTheGoalAndAServerPicture() {
        // the main tabs fetch the alarm pictures (GET /imagetime) at the start
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        GoalSteps.resetGoalDb();
        // The picture count is written to preferences only once the fetch has finished, so the
        // test waits for a positive value.
        AppDriver.runUntil(() -> PreferenceHelper.getInstance().getInt(AlarmHelper.KEY_IMAGE_NUM, 0) > 0);
        // count bounds the stored picture keys KEY_IMAGE_URL + 0 up to KEY_IMAGE_URL + (count -
        // 1).
        int count = PreferenceHelper.getInstance().getInt(AlarmHelper.KEY_IMAGE_NUM, 0);

        // The goal is dated in 2099, so it has not ended when the alarm fires.
        ScheduledAlarm alarm = scheduleForNow(GoalSteps.addGoal(1001, "Swim 1 km", 0, "2099-01-01"));
        shadowOf(alarmManager()).fireAlarm(alarm);
        // The 100 ms let the work that the receiver posted run before the vibrator and the started
        // activities are checked.
        AppDriver.runFor(100);
        // a second of vibration
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibration lasts 1000 ms, one second.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(AlarmPopWindowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Swim 1 km", started.getStringExtra("title"));
        // The popup activity is started from the very intent that the receiver sent; its content
        // is a PopupWindow, reached below through the shadow application.
        AlarmPopWindowActivity popup = AppDriver.start(started);
        AppDriver.runFor(200);
        TextView target = (TextView) shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.alarm_popwindow_target);
        assertTrue(target.getText().toString().contains("Swim 1 km"));
        // one of the server's pictures is loaded into it
        AppDriver.runUntil(() -> {
            for (int i = 0; i < count; i++) {
                String url = PreferenceHelper.getInstance().getString(AlarmHelper.KEY_IMAGE_URL + i, null);
                if (url != null && !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                        ImageLoader.getInstance().getMemoryCache()).isEmpty()) {
                    return true;
                }
            }
            return false;
        });

        // closed: the vibration is stopped
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.alarm_popwindow_iamgebutton).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(shadowOf(vibrator).isCancelled());
    }

    @Test
    public void behindANotificationOpensTheGoal() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        GoalSteps.resetGoalDb();
        long goalId = GoalSteps.addGoal(1001, "Learn 500 words", 0, "2099-01-01");
        ScheduledAlarm alarm = scheduleForNow(goalId);
        // The app's own process is listed with background importance, so the receiver treats the
        // app as not in front.
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, new String[0]);
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(behind));

        shadowOf(alarmManager()).fireAlarm(alarm);
        AppDriver.runFor(100);
        // In the background no activity is started; notification id 1 is posted instead.
        assertNull(shadowOf(app()).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        String text = shadowOf(notification).getContentText().toString();
        // The content text starts with the distance_of_you string followed directly by the goal
        // title; on failure, the message shows the actual text.
        assertTrue(text, text.startsWith(app().getString(R.string.distance_of_you) + "Learn 500 words"));

        // tapped: the goal's screen, which then shows the alarm popup
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GoalDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(goalId, ((Goal) open.getSerializableExtra("param_goal")).getId());
        GoalDetailsActivity details = AppDriver.start(open);
        // The goal screen opened from the notification starts the alarm popup itself, with the
        // goal title as the extra.
        Intent popup = AppDriver.nextStarted(details);
        assertEquals(AlarmPopWindowActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Learn 500 words", popup.getStringExtra("title"));

        // the back key, as the back button, leaves for the main tabs
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainTabActivity.class.getName(), AppDriver.nextStarted(details).getComponent().getClassName());
    }

    @Test
    public void anAlarmOfAnotherDayOrLongPastDoesNothing() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        GoalSteps.resetGoalDb();
        long goalId = GoalSteps.addGoal(1001, "Wake up early", 0, "2099-01-01");
        Calendar now = Calendar.getInstance();
        // yesterday's weekday at this time
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        shadowOf(alarmManager()).fireAlarm(schedule(goalId, yesterday));
        AppDriver.runFor(100);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // today, ten minutes ago (but for just after midnight, where that is yesterday)
        Calendar before = (Calendar) now.clone();
        before.add(Calendar.MINUTE, -10);
        // Ten minutes back can cross midnight, for example 00:05 becomes 23:55 of the day before;
        // that case repeats the other-day check, so it is skipped.
        if (before.get(Calendar.DAY_OF_WEEK) == now.get(Calendar.DAY_OF_WEEK)) {
            shadowOf(alarmManager()).fireAlarm(schedule(goalId, before));
            AppDriver.runFor(100);
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Neither firing may post a notification.
        assertEquals(0, shadowOf(manager).size());
    }

    // ------------------------------------------------------------------ helpers

    /** Stores an alarm of the goal for today at this minute, schedules it, and returns it. */
    static ScheduledAlarm scheduleForNow(long goalId) {
        // Uses the current day of week, hour and minute, so the alarm matches the moment it is
        // fired.
        return schedule(goalId, Calendar.getInstance());
    }

    /** Stores an alarm of the goal, on the day and at the time of the calendar, and schedules it. */
    static ScheduledAlarm schedule(long goalId, Calendar at) {
        GoalAlarmEntity a = new GoalAlarmEntity();
        a.setGoal(GoalSteps.goal(goalId));
        a.setOpenAlarm(true);
        a.setOpenVibrate(true);
        // Calendar numbers the days of the week from 1 (Sunday) to 7 (Saturday), and the alarm
        // stores that number as it is.
        a.setDayOfWeek(at.get(Calendar.DAY_OF_WEEK));
        a.setHourOfDay(at.get(Calendar.HOUR_OF_DAY));
        a.setMinute(at.get(Calendar.MINUTE));
        // The id that the database insert returns is stored on the entity, and the search below
        // matches on it.
        a.setId(GoalDatabase.getInstance(app()).insertGoalAlarm(a));
        AlarmHelper.scheduleAlarm(app(), a);
        // The search runs over all scheduled alarms, because alarms from earlier tests can still
        // be there; only the one whose intent carries this alarmId is returned.
        List<ScheduledAlarm> all = shadowOf(alarmManager()).getScheduledAlarms();
        for (ScheduledAlarm s : all) {
            if (shadowOf(s.operation).getSavedIntent().getLongExtra("alarmId", -1) == a.getId()) {
                return s;
            }
        }
        // Reached only when AlarmHelper scheduled nothing carrying this id.
        throw new AssertionError("not scheduled");
    }

    static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
