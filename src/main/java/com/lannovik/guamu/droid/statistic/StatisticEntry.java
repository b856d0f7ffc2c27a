/*
 * Request body for the recruit log endpoint: a type code plus either a keyword or a job id,
 * depending on which report built it, with the other left null.
 */
package com.lannovik.guamu.droid.statistic;

import java.io.Serializable;

public class StatisticEntry implements Serializable {
    private static final long serialVersionUID = 523370759998958647L;

    /**
     * Type codes are strings: StatisticReporter pairs "1" with a keyword and "2" with a job id.
     */
    public static final String TYPE_KEYWORD = "1";
    public static final String TYPE_VIEW_JOB = "2";
    private String type;
    private String keyword;
    private String jobId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
