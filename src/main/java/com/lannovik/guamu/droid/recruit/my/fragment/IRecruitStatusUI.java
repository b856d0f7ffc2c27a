/*
 * List UI contract that also exposes the MyEnrollAdapter showing the enrollments.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;

public interface IRecruitStatusUI  extends IListUI {

    /**
     * 获取Adapter
     * @return 返回处理的adapter
     */
    public MyEnrollAdapter getEnrollAdapter();
}
