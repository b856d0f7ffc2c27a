/*
 * Response carrying two lists for filtering job postings: job categories in job_type and sort
 * orders in sort. Getters return the stored lists themselves, either of which is null if nothing
 * filled it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.JobType;
import com.lannovik.guamu.droid.rest.model.SortType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 招聘的分类和排序方式
 */
public class ResponseRecruitData extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<JobType> job_type;
    private ArrayList<SortType> sort;

    public ArrayList<JobType> getJob_type() {
        return job_type;
    }

    public ArrayList<SortType> getSort() {
        return sort;
    }
}
