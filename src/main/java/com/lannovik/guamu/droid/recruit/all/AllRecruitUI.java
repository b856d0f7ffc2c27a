package com.lannovik.guamu.droid.recruit.all;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.recruit.adapter.RecruitAdapter;
import com.lannovik.guamu.droid.rest.model.JobType;
import com.lannovik.guamu.droid.rest.model.SortType;

import java.util.List;

/**
 * Description: 全部招聘View
 */
public interface AllRecruitUI extends IListUI {

    /**
     * 设置招聘适配器
     *
     * @param adapter
     */
    public void setAdapter(RecruitAdapter adapter);

    /**
     * 设置排序
     *
     * @param types
     */
    public void setSortTypes(List<SortType> types);

    /**
     * 设置工种
     * @param types
     */
    public void setJobTypes(List<JobType> types);

    /**
     * 获取adapter
     *
     * @return adapter
     */
    public RecruitAdapter getAdapter();
}
