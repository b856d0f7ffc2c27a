/*
 * Extends the list screen contract with setters through which the sort and job type filter lists
 * reach the screen.
 */
package com.lannovik.guamu.droid.recruit.all;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.rest.model.JobType;
import com.lannovik.guamu.droid.rest.model.SortType;

import java.util.List;

public interface IAllRecruitUI extends IListUI {

    void setSortTypes(List<SortType> sortTypes);

    void setJobTypes(List<JobType> jobTypes);
}
