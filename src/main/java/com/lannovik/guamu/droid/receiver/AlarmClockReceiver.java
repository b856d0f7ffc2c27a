/*
 * Handles an alarm broadcast for a goal. It looks up the stored alarm by the id extra and rebuilds
 * that alarm's time within the current week. It acts only when the alarm's weekday is today and no
 * more than five minutes have passed since its time. When an app activity is in the foreground it
 * opens a pop-up window and vibrates. Otherwise it wakes the screen for three seconds and posts a
 * notification that opens the goal's detail screen and shows the days left until the goal's end
 * date. A missing id, alarm entity or goal ends the call with no action.
 */
package com.lannovik.guamu.droid.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.component.alarm.AlarmPopWindowActivity;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.libs.utils.app.ApplicationUtils;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmClockReceiver extends BroadcastReceiver {
    /**
     * Extra key that the detail intent carries with the value true when it is launched from this
     * notification.
     */
    public static final String INTENT_IS_FROM_ALARM_RECEIVER = "flag";
    /**
     * Assigned on the notification path just before it is used.
     */
    private NotificationManager mNotificationManager;

    /**
     * 1000*60*60*24 = 86,400,000 ms, which fits in an int before it widens to long.
     */
    final long MILLIS_OF_DAY = 1000 * 60 * 60 * 24;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // -1 is returned when the intent has no alarm id, and that case is ignored.
        long alarmId = intent.getLongExtra(AlarmHelper.KEY_ALARM_ID, -1);
        if (alarmId != -1) {

            final GoalAlarmEntity entity = GoalDatabase.getInstance(AppContext.getInstance().getContext()).getAlarmById(alarmId);

            if (null != entity) {

                Goal goal = entity.getGoal();
                if (goal != null) {

                    String goalTitle = goal.getTitle();
                    String goalEndDate = goal.getEndDate();

                    boolean isOpenVibrate = entity.isOpenVibrate();

                    String ringUri = entity.getRingUri();

                    // Because the weekday is set from the alarm, day always holds the alarm's
                    // configured weekday, and the comparison below checks it against today.
                    Calendar calendar = getAlarmCalendar(entity);
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    long timeAlarmCall = calendar.getTimeInMillis();


                    Calendar now = Calendar.getInstance();
                    Date date = new Date();
                    now.setTime(date);

                    // Example: alarm at 08:00 and now 08:03 gives 180,000 ms, within the 300,000
                    // ms window, so the alarm fires. Now 08:06 gives 360,000 ms and is skipped. An
                    // alarm time later today gives a negative value, which also passes the check.
                    long millisPastAlarm = now.getTimeInMillis() - timeAlarmCall;

                    if ((day == now.get(Calendar.DAY_OF_WEEK)) && millisPastAlarm <= 5 * 60 * 1000) {

                        //应用在前台时弹窗提醒并振动
                        if (ApplicationUtils.isCurrentApplicationActivityForeground(context)) {

                            AlarmPopWindowActivity.start(context, goalTitle, goalEndDate);

                            AlarmHelper.vibrate(context, 1000);

                        } else {//应用不在前台时发送通知
                            Logger.i("zhangsan", "应用没有开启");
                            final PowerManager.WakeLock wakeLock;
                            // 将屏幕点亮
                            try {

                                // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time,
                                // rather than only keeping an already lit screen on.
                                wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                                // A runnable posted on the main handler releases the lock 3000 ms
                                // later. If getting or acquiring the lock throws, the throwable is
                                // printed and the notification is still built.
                                wakeLock.acquire();

                                // 延时释放WakeLock
                                AppContext.getInstance().getMainHandler().postDelayed(new Runnable() {
                                    public void run() {

                                        // 释放 Wake lock
                                        if (null != wakeLock)
                                            wakeLock.release();
                                    }
                                }, 3000);

                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            String appName = AppContext.getInstance().getString(R.string.app_name);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                    .setContentTitle(appName)
                                    .setSmallIcon(R.drawable.info_logo);

                            Intent detailIntent = new Intent(context, GoalDetailsActivity.class);
                            // NEW_TASK is required when starting an activity from a receiver
                            // context. CLEAR_TASK makes the detail screen the only activity in its
                            // task.
                            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            detailIntent.putExtra(AlarmClockReceiver.INTENT_IS_FROM_ALARM_RECEIVER, true);
                            detailIntent.putExtra("param_goal", entity.getGoal());
                            detailIntent.putExtra("param_contact", UserStore.getInstance().getCurrentContact());

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every alarm and replaces its extras with those of the newest goal.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.setContentIntent(pendingIntent);

                            int daysLeft = 0;

                            // daysLeft stays 0 when the end date can't be parsed. Integer division
                            // truncates, so 3.5 days left shows 3.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                long endTime = format.parse(goalEndDate).getTime() - System.currentTimeMillis();
                                // Example: an end date 3 days and 2 hours ahead gives 266,400,000
                                // / 86,400,000 = 3. An end date already past gives zero or a
                                // negative count.
                                daysLeft = (int) (endTime / (MILLIS_OF_DAY));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Built as title + achieve-goals text + day count + days text, and
                            // reused for both the ticker and the content line.
                            String goalInfo = goalTitle +
                                    context.getResources().getString(R.string.achieve_goals)
                                    + daysLeft + context.getResources().getString(R.string.days);

                            builder.setTicker("\"" + goalInfo);
                            builder.setContentText(context.getResources().getString(R.string.distance_of_you) + goalInfo);
                            // Priority is set only on Jelly Bean or later, the level
                            // getPriorityDefault is annotated for.
                            if (DeviceUtils.hasJellyBean())
                                builder.setPriority(getPriorityDefault());

                            // With no stored ring URI, the builder gets no sound.
                            if (null != ringUri) {
                                builder.setSound(Uri.parse(ringUri));
                            }

                            if (isOpenVibrate) {
                                // Android vibration pattern: wait 0 ms, vibrate 300, pause 500,
                                // vibrate 700, played once.
                                long[] pattern = {0, 300, 500, 700};
                                builder.setVibrate(pattern);
                            }

                            Notification notification = builder.build();
                            // The assignment replaces the built notification's flags with
                            // FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
                            notification.flags = Notification.FLAG_AUTO_CANCEL;

                            // The id is fixed at 1, so a new alarm notification replaces any
                            // earlier one still shown.
                            mNotificationManager.notify(1, notification);

                        }

                    } else {
                        // Reached when the alarm's weekday is not today or more than five minutes
                        // have passed.
                        Logger.i("zhangsan", "no day or >5");
                    }
                }

            }
        }


    }

    /**
     * The annotation allows the Jelly Bean constant to be referenced; the only caller checks
     * hasJellyBean first.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private int getPriorityDefault() {
        return Notification.PRIORITY_DEFAULT;
    }


    /**
     * Starts from the current time, then sets the alarm's weekday, hour and minute and zeroes
     * seconds and milliseconds. Example: now Wednesday 10:15:42 and an alarm for Monday 09:30 give
     * Monday 09:30:00.000 of the same week, where the week boundary follows the default locale's
     * first day of week.
     */
    private Calendar getAlarmCalendar(GoalAlarmEntity alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int dayOfWeek = alarm.getDayOfWeek();
        int hour = alarm.getHourOfDay();
        int minute = alarm.getMinute();

        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }


}
