/*
 * Reports the result of a collect request started by TopicDetailsPresenter.collectTopic: success
 * shows a fixed info toast, failure shows the network error, and both do nothing once the
 * presenter has lost its UI or context.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CollectTopicCallback extends CallbackAdapter<ResponseWithId> {

    final TopicDetailsPresenter presenter;

    CollectTopicCallback(TopicDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResponseWithId response) {
        handleCollectSuccess(response);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (null == presenter.getUi() || null == presenter.getContext()) {
            return;
        }
        Toaster.showNetworkInfo(error);
    }

    /**
     * Called from onSuccess; the response body is never read, only the fixed string resource is
     * shown.
     */
    public void handleCollectSuccess(ResponseWithId response) {
        if (null == presenter.getUi() || null == presenter.getContext()) {
            return;
        }
        Toaster.showInfo(R.string.recruit_fine_favorite_success);
    }
}
