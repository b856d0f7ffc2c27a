/*
 * One weekly reminder for a goal: the goal it belongs to, switches for the alarm and for
 * vibration, a weekday, an hour and a minute, and a ring URI. It is a plain holder. Nothing here
 * schedules the alarm or validates the time, so callers must keep the values in range themselves.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 目标的提醒闹钟，保存在本地数据库
 */
public class GoalAlarmEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Row id in the local database; it is 0 until set.
     */
    private long id;
    private Goal goal;
    private boolean openAlarm;
    private boolean openVibrate;
    private int dayOfWeek; // Calendar.SUNDAY .. Calendar.SATURDAY
    /**
     * Meant to be 0..23, with minute 0..59, but the setters accept any int: 25 would be stored as
     * it is.
     */
    private int hourOfDay;
    private int minute;
    /**
     * The ringtone as a URI string; it is null if never set.
     */
    private String ringUri;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Goal getGoal() {
        return goal;
    }

    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    public boolean isOpenAlarm() {
        return openAlarm;
    }

    public void setOpenAlarm(boolean openAlarm) {
        this.openAlarm = openAlarm;
    }

    public boolean isOpenVibrate() {
        return openVibrate;
    }

    public void setOpenVibrate(boolean openVibrate) {
        this.openVibrate = openVibrate;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRingUri() {
        return ringUri;
    }

    public void setRingUri(String ringUri) {
        this.ringUri = ringUri;
    }
}
