/*
 * Records the vibration switch state straight into the activity's vibrate field, where it stays
 * until the alarm is saved.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.widget.CompoundButton;

/**
 * 设置闹钟时间页面的震动开关监听器
 */
class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingAlarmTimeActivity activity;

    VibrateToggleListener(SettingAlarmTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.vibrateOpen = isChecked;
    }
}
