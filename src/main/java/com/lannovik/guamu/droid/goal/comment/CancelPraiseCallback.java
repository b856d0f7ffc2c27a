/*
 * Handles the server reply to withdrawing the current user's praise on a goal. When a recommend
 * list comes back, it replaces the goal's recommenders and count. An empty reply instead removes
 * the user's entry locally. In both cases DreamPraiseEvent.CANCLE_PRAISE is posted on the default
 * EventBus, and failures hide progress and toast the network error.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.eventbus.DreamPraiseEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

class CancelPraiseCallback extends CallbackAdapter {

    final GoalCommentPresenter presenter;
    final Goal goal;
    /**
     * The id of the user whose praise is withdrawn; it is read only when the reply has no body.
     */
    final long userId;

    CancelPraiseCallback(GoalCommentPresenter presenter, Goal goal, long userId) {
        this.presenter = presenter;
        this.goal = goal;
        this.userId = userId;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleRecommends((ResponseGetRecommends) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        presenter.getUi().hideProgress();
        Toaster.showNetworkInfo(error);
    }

    public void handleRecommends(ResponseGetRecommends response) {
        presenter.getUi().hideProgress();
        if (null != response) {
            goal.setRecommenders(response.getItems());
            int cnt = response.getItems() == null ? 0 : response.getItems().size();
            goal.setRecommendCnt(cnt);
        }
        else {
            // With no response, the goal is updated locally by dropping the recommender entry that
            // matches this user id.
            goal.removeRecommenderByUserId(userId);
        }

        EventBus.getDefault()
                .post(DreamPraiseEvent.CANCLE_PRAISE);
    }

}
