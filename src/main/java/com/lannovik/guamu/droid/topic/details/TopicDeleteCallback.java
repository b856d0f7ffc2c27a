/*
 * Completes a topic deletion from TopicDetailsPresenter.deleteTopic: success closes the screen
 * through finishWithSuccess, failure toasts the network error, and both are skipped once the
 * presenter has no UI.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class TopicDeleteCallback extends CallbackAdapter<BaseResponse> {

    final TopicDetailsPresenter presenter;

    TopicDeleteCallback(TopicDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error) {
        if (null != presenter.getUi()) {
            Toaster.showNetworkInfo(error);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (null != presenter.getUi()) {
            presenter.getUi().finishWithSuccess();
        }
    }
}
