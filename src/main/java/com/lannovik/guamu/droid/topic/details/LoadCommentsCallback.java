/*
 * Receives the comments fetched by TopicDetailsPresenter.loadComments and hands them to the
 * activity's adapter; failures are ignored.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicComment;

class LoadCommentsCallback extends CallbackAdapter<ResponseTopicComment> {

    final TopicDetailsPresenter presenter;

    LoadCommentsCallback(TopicDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResponseTopicComment response) {
        handleComments(response);
    }

    @Override
    public void onFailure(NetworkError error) {

    }

    /**
     * Public so it can be called directly as well as from onSuccess; it does nothing without a UI
     * or a response.
     */
    public void handleComments(ResponseTopicComment response) {
        if (null == presenter.getUi() || null == response) {
            return;
        }
        // An empty result keeps whatever comments the adapter already shows instead of clearing
        // them.
        if (response.getItems().size() > 0) {
            presenter.getUi().getAdapter().setComments(response.getItems());
        }
    }
}
