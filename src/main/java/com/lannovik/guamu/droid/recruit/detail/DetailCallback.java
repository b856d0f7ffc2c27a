/*
 * Receives the result of the detail request started by RecruitDetailPresenter.loadDetail and hands
 * it to the presenter's UI. On success and on failure it hides the progress indicator that
 * loadDetail showed, but only while the UI is still attached. On success the response is cast to
 * RecruitDetial and shown if it is non-null.
 */
package com.lannovik.guamu.droid.recruit.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.RecruitDetial;

class DetailCallback extends CallbackAdapter {
    final RecruitDetailPresenter presenter;

    DetailCallback(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        showDetail((RecruitDetial) response);
    }

    @Override
    public void onFailure(NetworkError failedRequestDetail) {
        // 必须在任何情况下结束模态进度
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
        }
    }

    /**
     * 显示招聘详情
     */
    public void showDetail(RecruitDetial recruitDetial) {
        // 必须在任何情况下结束模态进度
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            // A null body still ends the progress but leaves the screen content as it was.
            if (recruitDetial != null) {
                presenter.getUi().showRecruitDetail(recruitDetial);
            }
        }
    }
}
