/*
 * Adds the job id that the presenter sends with each request.
 */
package com.lannovik.guamu.droid.recruit.enroll;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IEnrollListUI extends IListUI {

    public String getJobId();

}
