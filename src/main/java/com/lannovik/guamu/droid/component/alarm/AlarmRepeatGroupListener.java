/*
 * Reacts to a tap on one of the repeat presets on the alarm time screen by clearing the day boxes,
 * ticking the matching set of days, and then enabling or dimming the title bar confirm icon
 * depending on whether any day is still active.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.widget.RadioGroup;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.util.UiUtil;

/**
 * 设置闹钟时间页面的重复设置Group监听器，点击重复日期大类后，标题栏右上角的确定按钮会被置亮
 */
class AlarmRepeatGroupListener implements RadioGroup.OnCheckedChangeListener {

    private final SettingAlarmTimeActivity activity;

    AlarmRepeatGroupListener(SettingAlarmTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The previous day boxes are cleared first so that switching from every day to weekend
        // does not leave the weekdays ticked. An id matching none of the cases below leaves all
        // days cleared.
        activity.clearDaySelection();
        switch (checkedId) {
            case R.id.rbEveryDay:
                activity.everyDayButton.setSelected(true);
                activity.setAllDaysChecked(true);
                break;
            case R.id.rbWorkDay:
                activity.workDayButton.setSelected(true);
                activity.setWeekdaysChecked(true);
                break;
            case R.id.rbWeekend:
                activity.weekendButton.setSelected(true);
                activity.setWeekendChecked(true);
                break;
        }

        // 更新确定按钮的样式
        UiUtil.setOkIcon(activity.titleBar.getRightView(), activity.isAlarmActiveOnAnyDay());
    }
}
