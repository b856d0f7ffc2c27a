/*
 * Schedules and cancels weekly repeating alarms through AlarmManager, plays and stops a ringtone,
 * drives the vibrator, and refreshes alarm images from the server. Each GoalAlarmEntity maps to
 * one PendingIntent whose request code is its id cast to int, so scheduleAlarm and cancelAlarm
 * must build the same action and request code to reach the same alarm. One static MediaPlayer is
 * shared with the prepared and completion listeners, which start and release it. fetchAlarmImages
 * hands results to AlarmImageCallback, which writes the preferences read back when the alarm popup
 * shows.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;

import java.util.Calendar;

/**
 * 闹钟 帮助 类
 */
public class AlarmHelper {
	public static final String ACTION_ALARM = "com.lannovik.guamu.droid.action.ALARM_SERVICE";
	/**
	 * Preference key for the time in milliseconds of the last stored image fetch; reads default to
	 * 0, so the first check always passes the age test.
	 */
	public static final String KEY_TIME = "time";
	public static final String KEY_ALARM_ID = "alarmId";
	public static final String PREF_ALARM_IMAGE_URL = "alarm_image_url";
	public static final String KEY_IMAGE_URL = "image_url";
	/**
	 * Preference key for the image count; the URLs sit under KEY_IMAGE_URL plus an index, e.g.
	 * image_url0, image_url1.
	 */
	public static final String KEY_IMAGE_NUM = "image_num";
	/**
	 * Shared by playRingtone, stopRingtone and both listeners; null means no player is held, and
	 * the next playRingtone creates one.
	 */
	static MediaPlayer ringtonePlayer;
	static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

	/** 设置闹钟唤醒 */
	public static void scheduleAlarm(Context context, GoalAlarmEntity alarmEntity) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Setting DAY_OF_WEEK stays within the current week, so the time can fall earlier than now,
		// e.g. a Monday alarm set on a Wednesday; such a time is moved on one week.
		calendar.set(Calendar.DAY_OF_WEEK, alarmEntity.getDayOfWeek());
		calendar.set(Calendar.HOUR_OF_DAY, alarmEntity.getHourOfDay());
		calendar.set(Calendar.MINUTE, alarmEntity.getMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() < System.currentTimeMillis())
			calendar.add(Calendar.WEEK_OF_YEAR, 1);

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// broadcast给我们自己。
		Intent intent = new Intent(ACTION_ALARM);
		intent.putExtra(KEY_ALARM_ID, alarmEntity.getId());
		// The request code is the alarm id cast to int, so each alarm gets its own PendingIntent;
		// FLAG_CANCEL_CURRENT drops any earlier one for the same id so the new extra applies.
		PendingIntent sender = PendingIntent.getBroadcast(context, (int) alarmEntity.getId(),
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), WEEK_MILLIS,
				sender);
	}

	/** 取消闹钟 */
	public static void cancelAlarm(Context context, GoalAlarmEntity alarmEntity) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 必须与设置闹钟时的 Intent 一致，才能匹配到同一个 PendingIntent
		Intent intent = new Intent(ACTION_ALARM);
		// Extras take no part in PendingIntent matching, so leaving out the alarm id still finds
		// the one made by scheduleAlarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				(int) alarmEntity.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	/** 播放 铃声 */
	public static void playRingtone(Context context, String ringUri) {
		if (ringtonePlayer == null)
			ringtonePlayer = new MediaPlayer();
		try {
			ringtonePlayer.setDataSource(context, Uri.parse(ringUri));
			// Playback starts in RingtonePreparedListener once the asynchronous prepare ends;
			// errors from setDataSource or prepareAsync are only printed.
			ringtonePlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ringtonePlayer.setOnPreparedListener(new RingtonePreparedListener());
		ringtonePlayer.setOnCompletionListener(new RingtoneCompletionListener());
	}

	/** 停止 铃声 */
	public static void stopRingtone(Context context) {
		if (ringtonePlayer != null) {
			if (ringtonePlayer.isPlaying())
				ringtonePlayer.stop();
			ringtonePlayer.release();
			ringtonePlayer = null;
		}
	}

	public static void cancelAlarmBroadcast(Context context) {
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_ALARM),
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
	}

	/** 设置 震动 */
	public static void vibrate(Context context, long milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}

	/** 停止 震动 */
	public static void stopVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}

	/** 距上次获取超过8天且有网络时，从服务器端获取闹钟图片 */
	public static void fetchAlarmImages() {
		final long ONE_DAY = 24 * 60 * 60 * 1000;
		long timeLong = PreferenceHelper.getInstance().getLong(KEY_TIME, 0);
		// Example: after a fetch saved at time T, a new request goes out only after T +
		// 691,200,000 ms and while online; the time is saved only on success, so a failed call is
		// retried at the next check.
		if (System.currentTimeMillis() > timeLong + ONE_DAY * 8
				&& NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
			String token = UserStore.getInstance().getToken();
			RestClient.getUserApiService().getPictures(
					token,
					10,
					new AlarmImageCallback());
		}
	}
}
