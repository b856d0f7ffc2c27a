/*
 * List UI contract for the company page. The presenter hands it company info and job pages, with
 * refresh choosing replace or append, and reaches the adapter through getDetailAdapter.
 */
package com.lannovik.guamu.droid.recruit.company;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.rest.model.CompanyDetailInfo;
import com.lannovik.guamu.droid.rest.model.CompanyInfo;

import java.util.List;

/**
 * 公司职位页
 */
public interface ICompanyDetailUI extends IListUI {

    /**
     * 展示公司职位列表
     */
    void showCompanyJobs(List<CompanyDetailInfo> jobs, boolean refresh);

    CompanyDetailAdapter getDetailAdapter();

    void showCompanyInfo(CompanyInfo info);
}
