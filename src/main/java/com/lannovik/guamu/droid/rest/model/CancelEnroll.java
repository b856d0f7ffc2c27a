/*
 * Write-only request body for cancelling an enrolment. Callers set the job id and the new state,
 * and nothing here reads them back.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 取消报名，POST /recruit/enroll 的请求体
 */
public class CancelEnroll implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String state;

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setState(String state) {
        this.state = state;
    }
}
