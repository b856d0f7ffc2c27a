/*
 * Shows a pop-up counting the days left until a target date taken from the intent. onCreate first
 * turns the date into remaining days and their digits, then sets the layout and posts a
 * PopWindowSetupTask to the close button. buildMessage joins the distance_of_you text, the title,
 * the achieve_goals text, one x placeholder per displayed digit and the days text, then lays a
 * digit drawable over each placeholder with an ImageSpan. The drawables are sized by digitSize,
 * which stays 0 until findDialogViews reads it from the dialog's target text.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmPopWindowActivity extends BaseActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_END_DATE = "endDateStr";

	/**
	 * Set by buildMessage only for the positions it fills; the others keep their earlier value.
	 */
	private ImageSpan thousandsSpan, hundredsSpan, tensSpan, unitsSpan, moreSpan;
	private String title, endDateStr, message;
	/**
	 * Filled by parseRemainingDays; thousandsDigit is remainingDays / 1000 and so reaches 10 or
	 * more from 10000 days, which buildMessage treats as overflow.
	 */
	private int remainingDays, thousandsDigit, hundredsDigit, tensDigit, unitsDigit;
	SpannableString spannableMessage;

	/**
	 * Pixel text size of targetText, used as both width and height of each digit drawable.
	 */
	private int digitSize;

	ImageView closeButton,popImage,mengbanImage;
	TextView targetText;

	private final long ONE_DAY_MS = 24 * 60 * 60 * 1000;
	/**
	 * Created when the activity object is constructed, before onCreate; findDialogViews looks its
	 * views up in its content view.
	 */
	CustomDialog dialog = new CustomDialog(this);

	int[] dialogIcons = {R.drawable.dialogutils_02,R.drawable.dialogutils_16,R.drawable.dialogutils_17};

	/**
	 * Index n is the drawable for digit n from 0 to 9; index 10 is the extra drawable used only
	 * for 10000 days or more.
	 */
	private int[] digitIcons = {R.drawable.digital_0, R.drawable.digital_1,
			R.drawable.digital_2, R.drawable.digital_3, R.drawable.digital_4,
			R.drawable.digital_5, R.drawable.digital_6, R.drawable.digital_7,
			R.drawable.digital_8, R.drawable.digital_9
			 ,R.drawable.digital_more };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads only the intent extras, so it can run before setContentView.
		parseRemainingDays();
		setContentView(R.layout.activity_alarm_pop_window);
		closeButton = (ImageView)findViewById(R.id.ivCloseAlarmActivity);
		// The setup runs later on the main thread through the close button's queue, after onCreate
		// has returned.
		closeButton.post(new PopWindowSetupTask(this));
	}

	final void findDialogViews()
	{
		popImage = (ImageView)dialog.getContentView().findViewById(R.id.alarm_popwindow_imageview);
		mengbanImage = (ImageView)dialog.getContentView().findViewById(R.id.alarm_popwindow_mengban);
		targetText = (TextView)dialog.getContentView().findViewById(R.id.alarm_popwindow_target);
		// getTextSize is in pixels; the cast drops the fraction.
		digitSize = (int) (targetText.getTextSize());
	}
	
	/**
	 * endDateStr must be in yyyy-MM-dd form for parseRemainingDays; NEW_TASK lets callers start
	 * this from a context that is not an activity.
	 */
	public static void start(Context context, String title, String endDateStr) {
		Intent intent = new Intent(context, AlarmPopWindowActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_END_DATE, endDateStr);
		context.startActivity(intent);
	}

	/**
	 * 计算目标真实剩余天数（相除向下取整），并把剩余天数的每个数字分解出来
	 */
	@SuppressLint("SimpleDateFormat")
	private void parseRemainingDays() {
		title = getIntent().getStringExtra(EXTRA_TITLE);
		endDateStr = getIntent().getStringExtra(EXTRA_END_DATE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date endDate = sdf.parse(endDateStr);
			// The date parses to midnight of that day in the default time zone and the division
			// truncates, so 2.5 days ahead gives 2; past dates give a negative count that becomes
			// 0. For 1234 days the digits are 1, 2, 3 and 4; for 12345 the thousands digit is 12.
			remainingDays = Math.max(0, (int) ((endDate.getTime() - System.currentTimeMillis()) / ONE_DAY_MS));
			thousandsDigit = remainingDays / 1000;
			hundredsDigit = (remainingDays % 1000) / 100;
			tensDigit = (remainingDays % 100) / 10;
			unitsDigit = remainingDays % 10;
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据目标天数是几位数，来为Message填充数字占位符
	 */
	public void buildMessage() throws Throwable {
		// A thousands digit of 1 or more means at least 1000 days.
		if (thousandsDigit > 0) {// 4-5位数
			// From 10000 days the real digits are dropped: four 9 drawables followed by the
			// index-10 drawable are shown instead.
			if (thousandsDigit >= 10) {
				
				Drawable digitDrawable = AppContext.getInstance().getDrawable(digitIcons[10]);  
				digitDrawable.setBounds(0, 0, digitSize, digitSize);
				moreSpan = new ImageSpan(digitDrawable, ImageSpan.ALIGN_BASELINE);
				
				digitDrawable = AppContext.getInstance().getDrawable(digitIcons[9]);  
				digitDrawable.setBounds(0, 0, digitSize, digitSize);
				thousandsSpan = new ImageSpan(digitDrawable, ImageSpan.ALIGN_BASELINE);
				
				digitDrawable = AppContext.getInstance().getDrawable(digitIcons[9]);  
				digitDrawable.setBounds(0, 0, digitSize, digitSize);
				hundredsSpan = new ImageSpan(digitDrawable, ImageSpan.ALIGN_BASELINE);
				
				digitDrawable = AppContext.getInstance().getDrawable(digitIcons[9]);  
				digitDrawable.setBounds(0, 0, digitSize, digitSize);
				tensSpan = new ImageSpan(digitDrawable, ImageSpan.ALIGN_BASELINE);
				
				digitDrawable = AppContext.getInstance().getDrawable(digitIcons[9]);  
				digitDrawable.setBounds(0, 0, digitSize, digitSize);
				unitsSpan = new ImageSpan(digitDrawable, ImageSpan.ALIGN_BASELINE);
				
				message = getResources().getString(R.string.distance_of_you) + title
						+ getResources().getString(R.string.achieve_goals) + " xxxxx "
						+ getResources().getString(R.string.days);
				spannableMessage = new SpannableString(message);
				// Offsets count back from the end and assume the days text is one character: with
				// length L the five placeholders sit at L-7 to L-3, and the extra drawable takes
				// the last one.
				spannableMessage.setSpan(thousandsSpan,
						spannableMessage.length() - 7, spannableMessage.length() - 6,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(hundredsSpan, spannableMessage.length() - 6,
						spannableMessage.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(tensSpan, spannableMessage.length() - 5,
						spannableMessage.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(unitsSpan, spannableMessage.length() - 4,
						spannableMessage.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(moreSpan, spannableMessage.length() - 3,
						spannableMessage.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
			} else {
				// Here every digit is 0 to 9, so each index stays inside digitIcons.
				Drawable thousandsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[thousandsDigit]);  
				thousandsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				thousandsSpan = new ImageSpan(thousandsDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				Drawable hundredsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[hundredsDigit]);  
				hundredsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				hundredsSpan = new ImageSpan(hundredsDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				Drawable tensDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[tensDigit]);  
				tensDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				tensSpan = new ImageSpan(tensDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				Drawable unitsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[unitsDigit]);  
				unitsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				unitsSpan = new ImageSpan(unitsDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				message = getResources().getString(R.string.distance_of_you) + title
						+ getResources().getString(R.string.achieve_goals) + " xxxx "
						+ getResources().getString(R.string.days);
				spannableMessage = new SpannableString(message);
				// Four placeholders at L-6 to L-3, again assuming a one-character days text.
				spannableMessage.setSpan(thousandsSpan,
						spannableMessage.length() - 6, spannableMessage.length() - 5,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(hundredsSpan, spannableMessage.length() - 5,
						spannableMessage.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(tensSpan, spannableMessage.length() - 4,
						spannableMessage.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(unitsSpan, spannableMessage.length() - 3,
						spannableMessage.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} else {
			// 100 to 999 days; placeholders at L-5 to L-3.
			if (hundredsDigit > 0) {// 3位数
				Drawable hundredsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[hundredsDigit]);  
				hundredsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				hundredsSpan = new ImageSpan(hundredsDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				Drawable tensDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[tensDigit]);  
				tensDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				tensSpan = new ImageSpan(tensDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				Drawable unitsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[unitsDigit]);  
				unitsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
				unitsSpan = new ImageSpan(unitsDigitDrawable, ImageSpan.ALIGN_BASELINE);
				
				message = getResources().getString(R.string.distance_of_you) + title
						+ getResources().getString(R.string.achieve_goals) + " xxx "
						+ getResources().getString(R.string.days);
				spannableMessage = new SpannableString(message);
				spannableMessage.setSpan(hundredsSpan, spannableMessage.length() - 5,
						spannableMessage.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(tensSpan, spannableMessage.length() - 4,
						spannableMessage.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableMessage.setSpan(unitsSpan, spannableMessage.length() - 3,
						spannableMessage.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			} else {
				// 10 to 99 days; placeholders at L-4 and L-3.
				if (tensDigit > 0) {// 2位数
					Drawable tensDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[tensDigit]);  
					tensDigitDrawable.setBounds(0, 0, digitSize, digitSize);
					tensSpan = new ImageSpan(tensDigitDrawable, ImageSpan.ALIGN_BASELINE);
					
					Drawable unitsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[unitsDigit]);  
					unitsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
					unitsSpan = new ImageSpan(unitsDigitDrawable, ImageSpan.ALIGN_BASELINE);
					
					message = getResources().getString(R.string.distance_of_you) + title
							+ getResources().getString(R.string.achieve_goals) + " xx "
							+ getResources().getString(R.string.days);
					spannableMessage = new SpannableString(message);
					spannableMessage.setSpan(tensSpan, spannableMessage.length() - 4,
							spannableMessage.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableMessage.setSpan(unitsSpan, spannableMessage.length() - 3,
							spannableMessage.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {// 1位数
					// 0 to 9 days, including the clamped and unparsed cases; the only placeholder
					// is at L-3.
					Drawable unitsDigitDrawable = AppContext.getInstance().getDrawable(digitIcons[unitsDigit]);  
					unitsDigitDrawable.setBounds(0, 0, digitSize, digitSize);
					unitsSpan = new ImageSpan(unitsDigitDrawable, ImageSpan.ALIGN_BASELINE);
					
					message = getResources().getString(R.string.distance_of_you) + title
							+ getResources().getString(R.string.achieve_goals) + " x "
							+ getResources().getString(R.string.days);
					spannableMessage = new SpannableString(message);
					spannableMessage.setSpan(unitsSpan, spannableMessage.length() - 3,
							spannableMessage.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
		}

	}

	@Override
	public String getPageName() {
		return "AlarmPopWindowActivity";
	}
}
