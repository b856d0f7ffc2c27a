/*
 * Runs when a single day box changes: it lets the activity recompute the repeat preset, then
 * enables or dims the title bar confirm icon depending on whether any day is active.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.widget.CompoundButton;

import com.lannovik.guamu.droid.util.UiUtil;

/**
 * 设置闹钟时间页面的重复设置天数收到CheckBox监听器，当天数有更改时，标题栏右上角确定按钮的状态需要改变
 */
class DayCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingAlarmTimeActivity activity;

    DayCheckListener(SettingAlarmTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preset has to be recomputed before the icon check so both reflect the box that just
        // changed.
        activity.updateCycleSelection();

        UiUtil.setOkIcon(activity.titleBar.getRightView(), activity.isAlarmActiveOnAnyDay());
    }
}
