/*
 * Read-only summary of one enrolment: job basics, icons, dates, pay and area, plus the enrolment
 * and review state codes, all as strings. Nothing here interprets the codes, so callers must turn
 * them into labels themselves.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 我的报名
 */
public class MyEnroll implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String job_name;
    /**
     * The certification flag is kept as text; CompanyInfo documents "1" as meaning certified.
     */
    private String cert_state;
    /**
     * startTime and createDate are kept as text and are not parsed here.
     */
    private String startTime;
    private String createDate;
    private String area;
    private String salary;
    private String company_icon;
    private String job_type_icon;
    private String state; // 报名状态 "1" .. "8"
    private String comment_state; // 评价状态 "1" .. "3"

    public String getJob_id() {
        return job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public String getCert_state() {
        return cert_state;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getArea() {
        return area;
    }

    public String getSalary() {
        return salary;
    }

    public String getCompany_icon() {
        return company_icon;
    }

    public String getJob_type_icon() {
        return job_type_icon;
    }

    public String getState() {
        return state;
    }

    public String getComment_state() {
        return comment_state;
    }
}
