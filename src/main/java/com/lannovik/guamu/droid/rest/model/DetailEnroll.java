/*
 * Write-only request body for enrolling in a job. Callers set the job id and the app token, and
 * nothing here reads them back.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 报名兼职，POST /recruit/myEnroll 的请求体
 */
public class DetailEnroll implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String app_token;

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }
}
