/*
 * Copies the alarm switch state into the activity and lights or dims the title bar OK icon, which
 * is lit only when the alarm is on and at least one day is checked.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.widget.CompoundButton;

import com.lannovik.guamu.droid.util.UiUtil;

class OpenAlarmCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingAlarmTimeActivity alarmTimeActivity;
	OpenAlarmCheckListener(SettingAlarmTimeActivity alarmTimeActivity) {
		this.alarmTimeActivity = alarmTimeActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		alarmTimeActivity.alarmOpen = isChecked;
		UiUtil.setOkIcon(alarmTimeActivity.titleBar.getRightView(),
		                 alarmTimeActivity.isAlarmActiveOnAnyDay());
	}
}
