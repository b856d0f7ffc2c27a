/*
 * Receives the users who recommended the topic, stores them on the presenter and asks the
 * presenter to render their names; failures are ignored.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommend;

class LoadRecommendsCallback extends CallbackAdapter<ResponseTopicRecommend> {

    final TopicDetailsPresenter presenter;

    LoadRecommendsCallback(TopicDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResponseTopicRecommend response) {
        handleRecommends(response);
    }

    @Override
    public void onFailure(NetworkError error) {

    }

    public void handleRecommends(ResponseTopicRecommend response) {
        if (null == presenter.getUi() || null == response) {
            return;
        }
        if (response.getItems().size() > 0) {
            // Storing into presenter.recommenders matters because RecommendStateCallback later
            // adds to or removes from this same list when the user toggles a recommendation.
            presenter.recommenders = response.getItems();
            presenter.showRecommenders(presenter.recommenders);
        }
    }
}
