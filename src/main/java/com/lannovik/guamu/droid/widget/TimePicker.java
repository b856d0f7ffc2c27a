/*
 * Sets up three NumberPicker widgets found in an activity layout as a year, month and day
 * selector, and keeps the day picker's upper bound equal to the length of the selected month. The
 * constructor sets the ranges and attaches listeners that recompute the day bound whenever the
 * year or month changes. It then applies the initial values and a white focus colour.
 * getMaxDaysOfMoth finds the month length through SimpleDateFormat and Calendar, and the getters
 * read the pickers' current values.
 */
package com.lannovik.guamu.droid.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.lannovik.guamu.droid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public class TimePicker {

    private View mView = null;

    private NumberPicker mHourPicker = null;
    private NumberPicker mMinutePicker = null;

    private ImageButton mButtonCancel = null;
    private ImageButton mButtonOk = null;

    private OnTimePickerOkListener mOkListener = null;
    private OnTimePickerCancelListener mCancelListener = null;
    NumberPicker mYearPicker;
    private NumberPicker mMothPicker;
    NumberPicker mDayPicker;


    /**
     * The activity must contain the picker views. The day maximum is set from the initial year and
     * month before any value is applied, so the initial day is checked against that month's
     * length.
     */
    public TimePicker(Activity parent, final int year, final int moth, int day) {
        mView = parent.findViewById(R.id.includeDateTimePicker);
        mYearPicker = (NumberPicker)parent.findViewById(R.id.dateTimeYear);
        mMothPicker = (NumberPicker)parent.findViewById(R.id.dateTimeMoth);
        mDayPicker = (NumberPicker)parent.findViewById(R.id.dateTimeDay);

        // The year range is 2000 to 2115 inclusive and the month range is 1 to 12.
        mYearPicker.setMaxValue(2115);
        mYearPicker.setMinValue(2000);
        mMothPicker.setMaxValue(12);
        mMothPicker.setMinValue(1);
        mDayPicker.setMaxValue(getMaxDaysOfMoth(year, moth));
        // A month or year change updates the day range, using the other value currently selected.
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDayPicker.setMaxValue(getMaxDaysOfMoth(newVal, mMothPicker.getValue()));
            }
        });
        mMothPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDayPicker.setMaxValue(getMaxDaysOfMoth(mYearPicker.getValue(), newVal));
            }
        });

        mDayPicker.setMinValue(1);

        mYearPicker.setValue(year);
        mYearPicker.setFocusColor(parent.getResources().getColor(R.color.color_white));
        mMothPicker.setValue(moth);
        mMothPicker.setFocusColor(parent.getResources().getColor(R.color.color_white));
        mDayPicker.setValue(day);
        mDayPicker.setFocusColor(parent.getResources().getColor(R.color.color_white));
    }

    /**
     * Formats the year and month as text, parses it to the first day of that month, and asks
     * Calendar for the largest day: month 2 of a leap year gives 29, and month 4 gives 30.
     */
    @SuppressLint("SimpleDateFormat")
    final int getMaxDaysOfMoth(int year, int moth){
        String sDate = year + "-" + moth;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = format.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.getInstance uses the default time zone and locale, as the formatter does.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    public View getView() {
        return mView;
    }

    public void setOnTimePickerOkListener(OnTimePickerOkListener listener) {
        mOkListener = listener;
    }

    public void setOnTimePickerCancelListener(OnTimePickerCancelListener listener) {
        mCancelListener = listener;
    }

    public interface OnTimePickerOkListener {
        public void onTimePickerOk(View v, int hour, int minute);
    }

    public interface OnTimePickerCancelListener {
        public void onTimePickerCancel(View v, int hour, int minute);
    }


    /**
     * These getters return the pickers' current values, with no further checks.
     */
    public int getYear() {
        return mYearPicker.getValue();
    }

    public int getMoth(){
        return mMothPicker.getValue();
    }

    public int getDay(){
        return mDayPicker.getValue();
    }
}
