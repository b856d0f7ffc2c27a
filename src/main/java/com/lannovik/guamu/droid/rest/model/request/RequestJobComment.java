/*
 * Request body for rating a recruiting company with a credit value, text content and a type. All
 * four fields, job_id included, are strings set through write-only setters, and any not set stays
 * null.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 评价招聘企业
 */
public class RequestJobComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String credit;
    private String content;
    private String type;

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
