/*
 * Writes the picked date into finishDateText as year-month-day, then closes the dialog.
 */
package com.lannovik.guamu.droid.goal;

import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
	
	final CreateGoalActivity activity;
	final DatePicker picker;
	
	DatePickerConfirmListener(CreateGoalActivity activity, DatePicker picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker months count from 0, hence the +1; month 0 with day 5 prints as -01-05 after
		// the year.
		activity.finishDateText.setText(String.format(
				"%d-%02d-%02d", this.picker.getYear(),
				this.picker.getMonth() + 1, this.picker.getDayOfMonth()));
		dialog.dismiss();
	}

}
