/*
 * Request body changing a goal's state, its end time, or both.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 修改目标的状态或结束时间
 */
public class RequestChangeGoalState implements Serializable {
    private static final long serialVersionUID = 1L;

    private int state; // Goal.STATE_*
    /**
     * Taken as given; no date format is checked here, and when unset it stays null.
     */
    private String endTime;

    public void setState(int state) {
        this.state = state;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
