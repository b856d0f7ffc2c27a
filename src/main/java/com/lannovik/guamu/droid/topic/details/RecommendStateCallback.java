/*
 * Applies the result of toggling a recommendation: the UI first shows the new state, then the
 * count and the presenter's shared recommenders list are adjusted and the names redrawn. Failures
 * only toast the network error.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recommender;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.util.toast.Toaster;

class RecommendStateCallback extends CallbackAdapter<ResponseTopicRecommendState> {

    final TopicDetailsPresenter presenter;

    RecommendStateCallback(TopicDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ResponseTopicRecommendState response) {
        handleRecommendState(response);
    }

    @Override
    public void onFailure(NetworkError error) {
        Toaster.showNetworkInfo(error);
    }

    public void handleRecommendState(ResponseTopicRecommendState response) {
        presenter.getUi().showRecommendState(response);
        //若是取消点赞.需要在title和赞人后面改成减1,
        if (TopicDetailsPresenter.STATE_UNPRAISED.equals(response.getState())) {
            final long userId = UserStore.getInstance().getCurrentUser().getUserId();
            // Only the first entry matching the current user is removed; the break right after
            // remove also keeps the for-each iterator from advancing over the changed list. If no
            // entry matches, neither the count nor the names change.
            for (Recommender recommender : presenter.recommenders) {
                if (recommender.getUserId() == userId) {
                    presenter.getUi().updateRecommendCount(-1);
                    presenter.recommenders.remove(recommender);
                    presenter.showRecommenders(presenter.recommenders);
                    break;
                }
            }
        }
        //点赞,需要刷新title和赞人信息
        else if (TopicDetailsPresenter.STATE_PRAISED.equals(response.getState())) {
            presenter.getUi().updateRecommendCount(1);
            // The new entry takes the current contact's id and name, so the names line gains this
            // user at its end.
            Recommender recommender = new Recommender();
            recommender.setUserId(UserStore.getInstance().getCurrentContact().getId());
            recommender.setUserName(UserStore.getInstance().getCurrentContact().getName());
            presenter.recommenders.add(recommender);
            presenter.showRecommenders(presenter.recommenders);
        }

    }
}
