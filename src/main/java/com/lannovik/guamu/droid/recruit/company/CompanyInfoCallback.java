/*
 * Receives the result of the company info request started by
 * CompanyDetailPresenter.loadCompanyInfo and shows it on the presenter's current UI. Both paths
 * look up the UI at callback time and do nothing when it is null.
 */
package com.lannovik.guamu.droid.recruit.company;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseCompanyInfo;

/**
 * Callback for loading the company info.
 */
class CompanyInfoCallback extends CallbackAdapter {

    final CompanyDetailPresenter presenter;

    CompanyInfoCallback(CompanyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast assumes this request always yields a ResponseCompanyInfo.
        showCompanyInfo((ResponseCompanyInfo) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        //Only hide the progress.
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
        }
    }

    public void showCompanyInfo(ResponseCompanyInfo response) {
        // A null response or a detached UI returns without any UI change.
        if (null == response || (presenter.getUi() == null)) {
            return;
        }
        presenter.getUi().hideProgress();
        presenter.getUi().showCompanyInfo(response.getInfo());
    }
}
