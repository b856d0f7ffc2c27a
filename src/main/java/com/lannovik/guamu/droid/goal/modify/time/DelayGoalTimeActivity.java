/*
 * Lets the user pick a new end date for a goal and sends it to the server. onCreate reads the goal
 * id and start time from the intent and seeds a TimePicker with today. The title bar's right image
 * calls submitDelayTime, which formats the picked date and rejects one earlier than the start
 * date. DelayGoalCallback then shows a toast and finishes the screen.
 */
package com.lannovik.guamu.droid.goal.modify.time;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestChangeGoalState;
import com.lannovik.guamu.droid.rest.service.MeApiService;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TimePicker;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DelayGoalTimeActivity extends Activity {

	private TimePicker timePicker;

	private long	   goalId;

	private int year;

	private int month;

	private int day;

	private String goalStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_goal_delaytime);
		Intent intent = getIntent();
		if(intent != null) {
			// Defaults to 0 when the extra is missing.
			goalId = intent.getLongExtra("goal_id", 0);
			// Must be non-null by the time of submit, which keeps only the text before the first
			// space.
			goalStartTime = intent.getStringExtra("goal_start_time");
		}
		setupTitleBar();
		initTimePicker();
	}

	private void setupTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setOnTitleBarClickDelegate(new DelayGoalTitleBarDelegate(this));
	}

	private void initTimePicker() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date() );
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so 2 becomes 3 here.
		timePicker = new TimePicker(this,year,month + 1,day);
	}

	@SuppressLint("SimpleDateFormat")
	final void submitDelayTime() {
		MeApiService meApiService = RestClient.getMeApiService(UserStore.getInstance().getToken());
		year = timePicker.getYear();
		day = timePicker.getDay();
		month = timePicker.getMoth();
		// The month and day are zero-padded, for example 3 and 7 become 03 and 07, to match
		// yyyy-MM-dd.
		String endTime = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, day);
		String[] startTimeParts = goalStartTime.split(" ");
		String startDate = startTimeParts[0];
		// Both dates are parsed with the same format and time zone, so the millisecond comparison
		// is consistent.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long endTimeMillis = format.parse(endTime).getTime();
			long startTimeMillis = format.parse(startDate).getTime();
			// Equal values pass, so the start day itself is allowed.
			if(endTimeMillis < startTimeMillis) {
				Toaster.showError(R.string.set_goal_delaytime_xiaole);
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		RequestChangeGoalState request = new RequestChangeGoalState();
		// Adds a time of midnight to the picked day.
		request.setEndTime(endTime + " 00:00:00" + ".0");
		meApiService.changeGoalEndtime(String.valueOf(goalId), request, new DelayGoalCallback(this));
	}
}
