/*
 * Copies the hour and minute from the time picker into the activity when the dialog button is
 * pressed, and shows them as zero-padded HH:MM text.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Locale;

class AlarmTimePickListener implements DialogInterface.OnClickListener {

    private final SettingAlarmTimeActivity activity;
    private final TimePicker picker;

    AlarmTimePickListener(SettingAlarmTimeActivity activity, TimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hourOfDay = picker.getCurrentHour();
        activity.minute = picker.getCurrentMinute();
        // Both fields are padded to two digits, so an hour of 7 and a minute of 5 show as "07:05".
        String time = String.format(Locale.getDefault(), "%02d:%02d", activity.hourOfDay, activity.minute);
        activity.alarmTimeView.setText(time);

        dialog.cancel();
    }


}
