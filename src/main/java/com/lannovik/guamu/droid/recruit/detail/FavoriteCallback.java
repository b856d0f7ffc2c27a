/*
 * Receives the result of the add-favorite request started by RecruitDetailPresenter.addFavorite.
 * Failure hides the progress indicator while the UI is attached. A non-null success response also
 * hides progress and passes the returned state, as text, to the UI's collect-state display.
 */
package com.lannovik.guamu.droid.recruit.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;

class FavoriteCallback extends CallbackAdapter {
    final RecruitDetailPresenter presenter;

    FavoriteCallback(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        showFavoriteResult((ResponseState) response);
    }

    @Override
    public void onFailure(NetworkError failedRequestDetail) {
        // 必须在任何情况下结束模态进度
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
        }
    }

    /**
     * 显示收藏结果
     */
    public void showFavoriteResult(ResponseState responseState) {
        // A null body leaves progress showing, because both calls sit inside this check.
        if (presenter.getUi() != null && responseState != null) {
            presenter.getUi().hideProgress();
            // String.valueOf turns whatever getState returns into its text form; for example, a
            // state of 1 reaches the UI as "1".
            presenter.getUi().showCollectState(String.valueOf(responseState.getState()));
        }
    }
}
