/*
 * Edits a goal's alarm: on/off, vibration, ringtone, time of day and the weekdays it repeats on.
 * onCreate binds views, proposes the current time rounded up to five minutes, loads existing
 * alarms from GoalDatabase when a goal is passed or from an alarmList extra otherwise, and only
 * then attaches listeners. Listener classes in the package read and write the package-visible
 * fields and call the day helpers. saveAlarm turns each checked day into one GoalAlarmEntity; with
 * a goal it replaces the stored and scheduled alarms, without one it returns the list to the
 * caller.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 设置闹钟 页面
 */
public class SettingAlarmTimeActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_ALARM_OPEN_STATE = "result_alarm_open_state";
	public static final String EXTRA_RESULT_ALARMS_LIST = "return_result_alarms_list";

	/**
	 * -1 until initDefaultTime runs; then a valid 24-hour time, later replaced by loaded alarms or
	 * the time picker.
	 */
	int hourOfDay = -1;
	int minute = -1;
	private TextView ringNameView;
	TextView alarmTimeView;
	/**
	 * alarmOpen is set by OpenAlarmCheckListener; both flags are copied into every built entity.
	 */
	boolean alarmOpen, vibrateOpen;
	private CheckBox openAlarmBox, vibrateBox, mondayBox, tuesdayBox, wednesdayBox,
			thursdayBox, fridayBox, saturdayBox, sundayBox;
	RadioButton everyDayButton, workDayButton, weekendButton;
	private Goal goal;
	private ArrayList<GoalAlarmEntity> goalAlarms;
	/**
	 * Ringtone URI string from a loaded alarm or the picker; stays null until one of them supplies
	 * it.
	 */
	private String ringUri;
	private RadioGroup cycleGroup;

	private ScrollView alertScrollView;
	/**
	 * Filled by saveAlarm with one entity per checked day.
	 */
	private ArrayList<GoalAlarmEntity> resultAlarms;
	TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_alarm);
		Intent intent = getIntent();
		ViewFinder viewFinder = new ViewFinder(this);
		bindViews(viewFinder);

		initDefaultTime();
		ArrayList<GoalAlarmEntity> alarmList = null;
		if (intent != null) {
			goal = (Goal) intent.getSerializableExtra("goal");
			alarmList = (ArrayList<GoalAlarmEntity>) intent
					.getSerializableExtra("alarmList");
		}
		// A goal takes priority: its alarms come from the database and the alarmList extra is then
		// ignored.
		if (goal != null)
			loadGoalAlarms();
		else if (alarmList != null) applyAlarms(alarmList);

		// Attached last so the setChecked calls made while loading trigger none of these
		// listeners.
		bindListeners();

	}

	private void loadGoalAlarms() {
		goalAlarms = GoalDatabase.getInstance(AppContext.getInstance().getContext())
				.getAlarmsByGoalId(
						goal.getId());
		applyAlarms(goalAlarms);
	}

	/**
	 * Each entity covers one day, so the shared settings (switch, vibration, time, ringtone) are
	 * overwritten by every entity and the last one wins, while the day boxes accumulate; a null or
	 * empty list leaves the defaults.
	 */
	private void applyAlarms(ArrayList<GoalAlarmEntity> alarmList) {
		if (alarmList != null) {
			for (GoalAlarmEntity goalAlarm : alarmList) {
				alarmOpen = goalAlarm.isOpenAlarm();
				openAlarmBox.setChecked(alarmOpen);
				vibrateOpen = goalAlarm.isOpenVibrate();
				vibrateBox.setChecked(vibrateOpen);
				hourOfDay = goalAlarm.getHourOfDay();
				minute = goalAlarm.getMinute();
				// Hour unpadded, minute two digits, e.g. 9 and 5 give 9:05; showTimePicker parses
				// this H:MM text back, so the format must stay.
				if (minute >= 10)
					alarmTimeView.setText(hourOfDay + ":" + minute);
				else
					alarmTimeView.setText(hourOfDay + ":0" + minute);
				try {
					ringUri = goalAlarm.getRingUri();
					// Shows the part after the last slash; a null URI throws, is caught, and
					// leaves the previous name.
					String ringName = ringUri.substring(ringUri.lastIndexOf("/") + 1);
					ringNameView.setText(ringName);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Values are the Calendar constants, Sunday 1 to Saturday 7, as written by
				// buildAlarmEntity.
				switch (goalAlarm.getDayOfWeek()) {
					case Calendar.SUNDAY:
						sundayBox.setChecked(true);
						break;
					case Calendar.MONDAY:
						mondayBox.setChecked(true);
						break;
					case Calendar.TUESDAY:
						tuesdayBox.setChecked(true);
						break;
					case Calendar.WEDNESDAY:
						wednesdayBox.setChecked(true);
						break;
					case Calendar.THURSDAY:
						thursdayBox.setChecked(true);
						break;
					case Calendar.FRIDAY:
						fridayBox.setChecked(true);
						break;
					case Calendar.SATURDAY:
						saturdayBox.setChecked(true);
						break;
				}
				updateCycleSelection();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the ringtone picker started by showRingtonePicker.
		if (requestCode == 0 && data != null) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// 获取RingtonePickerActivity返回来的Uri对象
			ringUri = uri.toString();
			String name = getRingtoneTitle(uri);
			ringNameView.setText(name);
		}
	}

	/**
	 * Reads the TITLE column of the first row; returns an empty string when no row comes back or
	 * the query fails, and the cursor is closed in finally.
	 */
	public String getRingtoneTitle(Uri soundUri) {
		Cursor cursor = null;
		String title = "";
		try {
			cursor = this.getContentResolver().query(soundUri, new String[] {
					MediaStore.Audio.Media.TITLE
			}, null, null, null);
			if (cursor.moveToFirst()) {
				title = cursor.getString(0).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseableUtils.close(cursor);
		}
		return title;
	}

	@SuppressWarnings("ConstantConditions")
	private void bindViews(ViewFinder viewFinder) {
		openAlarmBox = (CheckBox) viewFinder.find(R.id.cbIsOpenAlarm);
		cycleGroup = (RadioGroup) viewFinder.find(R.id.rgAlarmCycle);
		everyDayButton = (RadioButton) viewFinder.find(R.id.rbEveryDay);
		workDayButton = (RadioButton) viewFinder.find(R.id.rbWorkDay);
		weekendButton = (RadioButton) viewFinder.find(R.id.rbWeekend);
		mondayBox = (CheckBox) viewFinder.find(R.id.cbMonday);
		tuesdayBox = (CheckBox) viewFinder.find(R.id.cbTuesday);
		wednesdayBox = (CheckBox) viewFinder.find(R.id.cbWednesday);
		thursdayBox = (CheckBox) viewFinder.find(R.id.cbThursday);
		fridayBox = (CheckBox) viewFinder.find(R.id.cbFriday);
		saturdayBox = (CheckBox) viewFinder.find(R.id.cbSaturday);
		sundayBox = (CheckBox) viewFinder.find(R.id.cbSunday);
		ringNameView = (TextView) viewFinder.find(R.id.tvRingName);
		alarmTimeView = (TextView) viewFinder.find(R.id.tvAlarmTime);
		vibrateBox = (CheckBox) viewFinder.find(R.id.cbIsShock);
		alertScrollView = (ScrollView) viewFinder.find(R.id.svSetAlert);
		titleBar = (TitleBar) viewFinder.find(R.id.setAlarmTitleBar);
	}

	private void initDefaultTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		minute = roundMinute(minute);
		// e.g. 23:58 rounds to 23:60, becomes 24:00 and then 0:00.
		if (minute == 60) {
			minute = 0;
			hourOfDay = hourOfDay + 1;
		}
		if (hourOfDay == 24) {
			hourOfDay = 0;
		}
		if (minute >= 10) {
			// 小时 + ":" + 分钟;
			alarmTimeView.setText(hourOfDay + ":" + minute);
		} else {
			// 小时 + ":" + 0 + 分钟;
			alarmTimeView.setText(hourOfDay + ":0" + minute);
		}
	}

	/**
	 * Rounds up to the next multiple of five: 32 gives 35, 35 stays, 37 gives 40 and 58 gives 60,
	 * which the caller turns into the next hour.
	 */
	private int roundMinute(int minute) {
		int units = minute % 10;
		int tens = minute / 10;

		if (units != 0) {
			if (units > 5) {
				units = 0;
				tens = tens + 1;
			} else {
				units = 5;
			}
		}
		return tens * 10 + units;
	}

	private void bindListeners() {
		findViewById(R.id.rlAlarmTime).setOnClickListener(this);
		findViewById(R.id.rlBell).setOnClickListener(this);
		openAlarmBox.setOnCheckedChangeListener(new OpenAlarmCheckListener(this));
		vibrateBox.setOnCheckedChangeListener(new VibrateToggleListener(this));
		cycleGroup.setOnCheckedChangeListener(new AlarmRepeatGroupListener(this));
		setDayListener(mondayBox);
		setDayListener(tuesdayBox);
		setDayListener(wednesdayBox);
		setDayListener(thursdayBox);
		setDayListener(fridayBox);
		setDayListener(saturdayBox);
		setDayListener(sundayBox);
		titleBar.setOnTitleBarClickDelegate(new AlarmTitleBarListener(this));
	}

	/**
	 * True only when the alarm is on and at least one day is checked; drives the title bar OK
	 * icon.
	 */
	final boolean isAlarmActiveOnAnyDay() {
		return alarmOpen
				&& (mondayBox.isChecked() || tuesdayBox.isChecked()
				|| wednesdayBox.isChecked() || thursdayBox.isChecked()
				|| fridayBox.isChecked() || saturdayBox.isChecked() || sundayBox
				.isChecked());
	}

	private void setDayListener(CheckBox dayBox) {
		dayBox.setOnCheckedChangeListener(new DayCheckListener(this));
	}

	/**
	 * Uses setSelected, not setChecked, so only the buttons' look changes and the group listener
	 * is not fired; every day wins over the others, and work days or weekend need exactly those
	 * days, e.g. Monday to Friday plus Saturday selects none.
	 */
	final void updateCycleSelection() {
		clearCycleSelection();

		if (allDaysChecked()) {
			everyDayButton.setSelected(true);
		} else if (allWeekdaysChecked() && !anyWeekendChecked()) {
			workDayButton.setSelected(true);
		} else if (allWeekendChecked() && !anyWeekdayChecked()) {
			weekendButton.setSelected(true);
		}
	}

	private boolean anyWeekendChecked() {
		return saturdayBox.isChecked() || sundayBox.isChecked();
	}

	private boolean allWeekendChecked() {
		return saturdayBox.isChecked() && sundayBox.isChecked();
	}

	private boolean allWeekdaysChecked() {
		return mondayBox.isChecked() && tuesdayBox.isChecked() && wednesdayBox.isChecked()
				&& thursdayBox.isChecked() && fridayBox.isChecked();
	}

	private boolean anyWeekdayChecked() {
		return mondayBox.isChecked() || tuesdayBox.isChecked() || wednesdayBox.isChecked()
				|| thursdayBox.isChecked() || fridayBox.isChecked();
	}

	private boolean allDaysChecked() {
		return allWeekendChecked() && allWeekdaysChecked();
	}

	/**
	 * Each setChecked(false) here fires that day's DayCheckListener.
	 */
	final void clearDaySelection() {
		clearCycleSelection();
		setAllDaysChecked(false);
	}

	private void clearCycleSelection() {
		everyDayButton.setSelected(false);
		workDayButton.setSelected(false);
		weekendButton.setSelected(false);
	}

	void setWeekendChecked(Boolean isChecked) {
		saturdayBox.setChecked(isChecked);
		sundayBox.setChecked(isChecked);
	}

	void setWeekdaysChecked(Boolean isChecked) {
		mondayBox.setChecked(isChecked);
		tuesdayBox.setChecked(isChecked);
		wednesdayBox.setChecked(isChecked);
		thursdayBox.setChecked(isChecked);
		fridayBox.setChecked(isChecked);
	}

	final void setAllDaysChecked(Boolean isChecked) {
		setWeekdaysChecked(isChecked);
		setWeekendChecked(isChecked);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlBell:
				showRingtonePicker();
				break;
			case R.id.rlAlarmTime:
				showTimePicker();
				break;
		}
	}

	/**
	 * Refuses to save once the goal's end date has passed: the date parses to midnight at its
	 * start, so an end date of today already counts as past; an unparsable date is printed and
	 * ignored.
	 */
	final void saveAlarm() {
		if (goal != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			try {
				if (simpleDateFormat.parse(goal.getEndDate()).getTime() < System
						.currentTimeMillis()) {
					Toaster.showError(R.string.goal_outtime_not_set_alarm);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		resultAlarms = new ArrayList<GoalAlarmEntity>();
		collectDay(mondayBox, Calendar.MONDAY);
		collectDay(tuesdayBox, Calendar.TUESDAY);
		collectDay(wednesdayBox, Calendar.WEDNESDAY);
		collectDay(thursdayBox, Calendar.THURSDAY);
		collectDay(fridayBox, Calendar.FRIDAY);
		collectDay(saturdayBox, Calendar.SATURDAY);
		collectDay(sundayBox, Calendar.SUNDAY);
		// With the alarm on, at least one day is required; with it off an empty list is accepted,
		// which for a goal deletes its stored alarms.
		if (alarmOpen && resultAlarms.size() == 0) {
			Toaster.showInfo(R.string.setting_alerm_date);
		} else {
			if (goal != null) {
				GoalDatabase db = GoalDatabase.getInstance(AppContext.getInstance().getContext());
				// Deleting the old rows and inserting the new ones share one transaction, so a
				// failure part way rolls back both.
				db.getWritableDb().beginTransaction();
				try {
					cancelGoalAlarms(db, goal.getId());
					saveGoalAlarms(db, resultAlarms, goal);
					db.getWritableDb().setTransactionSuccessful();
				} finally {
					db.getWritableDb().endTransaction();
				}
				Toaster.showInfo(R.string.re_set_alarm_success);
				Intent intent = new Intent();
				intent.putExtra(EXTRA_ALARM_OPEN_STATE, alarmOpen);
				setResult(RESULT_OK, intent);
			} else {
				Intent intent = new Intent();
				// The list extra is added only when non-empty; the open state is always returned.
				if (resultAlarms != null && resultAlarms.size() > 0) {
					intent.putExtra(EXTRA_RESULT_ALARMS_LIST, resultAlarms);
				}
				intent.putExtra(EXTRA_ALARM_OPEN_STATE, alarmOpen);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	/**
	 * Cancels each stored alarm with AlarmManager before its row goes, because the stored ids are
	 * the request codes that find the PendingIntents.
	 */
	private void cancelGoalAlarms(GoalDatabase db, long goalId) {
		ArrayList<GoalAlarmEntity> goalAlarms = db.getAlarmsByGoalId(goalId);
		if (goalAlarms != null) {
			for (GoalAlarmEntity entity : goalAlarms) {
				AlarmHelper.cancelAlarm(SettingAlarmTimeActivity.this, entity);
			}
		}
		db.deleteAlarmsByGoalId(goal.getId());
	}

	private void saveGoalAlarms(GoalDatabase db, ArrayList<GoalAlarmEntity> alarmEntities, Goal goal) {
		for (GoalAlarmEntity alarm : alarmEntities) {
			alarm.setGoal(goal);
			// The id returned by the insert must be set before scheduling, since it becomes the
			// PendingIntent request code and the alarmId extra.
			alarm.setId(db.insertGoalAlarm(alarm));
			// Closed alarms are stored but not scheduled.
			if (alarm.isOpenAlarm())
				AlarmHelper.scheduleAlarm(SettingAlarmTimeActivity.this, alarm);
		}
	}

	private void collectDay(CheckBox checkBox, int day) {
		if (checkBox.isChecked()) {
			resultAlarms.add(buildAlarmEntity(day));
		}
	}

	/**
	 * All entities share the current switch, vibration, ringtone and time and differ only in day;
	 * a null ringUri leaves the entity's ring unset.
	 */
	private GoalAlarmEntity buildAlarmEntity(int dayOfWeek) {
		GoalAlarmEntity alarmEntity = new GoalAlarmEntity();
		alarmEntity.setOpenAlarm(alarmOpen);
		alarmEntity.setOpenVibrate(vibrateOpen);
		if (ringUri != null)
			alarmEntity.setRingUri(ringUri.toString());
		alarmEntity.setDayOfWeek(dayOfWeek);
		alarmEntity.setHourOfDay(hourOfDay);
		alarmEntity.setMinute(minute);
		return alarmEntity;
	}

	/** 闹钟时间 对话框 */
	private void showTimePicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.dialog_date_time, null);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		// Fills the picker from the displayed H:MM text, so it opens at the time already chosen.
		timePicker.setCurrentHour(Integer.valueOf(alarmTimeView.getText().toString().split(":")[0]));
		timePicker.setCurrentMinute(Integer
				.valueOf(alarmTimeView.getText().toString().split(":")[1]));
		builder.setTitle(R.string.set_alarm_alert_time_picker);
		// Add the buttons
		builder.setPositiveButton(R.string.set_alarm_picker_ok,
				new AlarmTimePickListener(this, timePicker));
		builder.setView(view);
		builder.create().show();
	}

	/**
	 * Request code 0 routes the picked URI to onActivityResult; the silent choice is hidden.
	 */
	private void showRingtonePicker() {
		Intent intent = new Intent();
		intent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
				AppContext.getInstance().getString(R.string.select_dream_bell));
		// 设置标题
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		// 铃声类型 电话铃声 或 闹钟铃声
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		// 是否显示 静音 按钮
		startActivityForResult(intent, 0);
	}

	@Override
	public String getPageName() {
		return "SettingAlarmTimeActivity";
	}
}
