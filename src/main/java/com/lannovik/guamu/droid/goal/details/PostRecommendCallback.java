/*
 * Handles the answer to recommending a goal. The returned recommendation list is passed to the
 * view once the progress indicator from GoalDetailPresenter.postRecommend is hidden, and a failure
 * hides progress and shows a network toast, provided the view and context still exist.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class PostRecommendCallback extends CallbackAdapter {
    final GoalDetailPresenter presenter;

    PostRecommendCallback(GoalDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Throws ClassCastException if the response is not a recommendation list.
        showRecommends((ResponseGetRecommends) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() != null && presenter.getContext() != null) {
            presenter.getUi().hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }

    public void showRecommends(ResponseGetRecommends recommends) {
        // Skipped for a null list, which also leaves progress showing.
        if (presenter.getUi() != null && recommends != null) {
            presenter.getUi().hideProgress();
            presenter.getUi().showRecommends(recommends);
        }
    }
}
