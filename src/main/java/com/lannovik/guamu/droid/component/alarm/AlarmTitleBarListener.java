/*
 * Handles the title bar of the alarm time screen: the left image closes the screen and the right
 * image saves the alarm.
 */
package com.lannovik.guamu.droid.component.alarm;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

/**
 * 设置闹钟时间页面，标题栏返回和确定按钮的监听器。
 */
class AlarmTitleBarListener extends TitleBarClickDelegateAdapter {

    private final SettingAlarmTimeActivity activity;

    AlarmTitleBarListener(SettingAlarmTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        // The adapter's own handling runs before the screen is closed.
        super.onClickLeftImage();
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        // The adapter's own handling runs before the alarm is saved.
        super.onClickRightImage();
        activity.saveAlarm();
    }
}
