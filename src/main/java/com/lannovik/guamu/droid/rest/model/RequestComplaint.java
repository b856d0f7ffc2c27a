/*
 * Write-only complaint request body: the job id, the chosen complaint types joined into one
 * string, and a free-text description.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 招聘投诉，POST /recruit/accuse 的请求体
 */
public class RequestComplaint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String job_id;
    private String accuse_type; // 选中的投诉类型, 以逗号分隔
    /**
     * Free text; nothing here limits its length or checks it.
     */
    private String description;

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setAccuse_type(String accuse_type) {
        this.accuse_type = accuse_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
