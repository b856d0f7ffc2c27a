/*
 * Receives the filter options reply for AllRecruitPresenter and passes its job types and sort
 * types straight to that presenter's UI. On failure it only shows the network error as a toast and
 * leaves the UI unchanged.
 */
package com.lannovik.guamu.droid.recruit.all;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.JobType;
import com.lannovik.guamu.droid.rest.model.SortType;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruitData;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.ArrayList;

/**
 * 筛选服务
 */
class RecruitFilterCallback extends CallbackAdapter {
    final AllRecruitPresenter presenter;

    RecruitFilterCallback(AllRecruitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        applyFilters((ResponseRecruitData) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        Toaster.showNetworkInfo(error);
    }

    /**
     * Passes both lists from the reply to the UI as they are.
     */
    public void applyFilters(ResponseRecruitData data) {
        ArrayList<JobType> jobTypes = data.getJob_type();
        presenter.getUi().setJobTypes(jobTypes);

        ArrayList<SortType> sortTypes = data.getSort();
        presenter.getUi().setSortTypes(sortTypes);


    }

}
