/*
 * Handles the server reply to adding a praise to a goal. On success the response is read as a
 * ResponseGetRecommends, its items replace the goal's recommenders, and
 * DreamPraiseEvent.ADD_PRAISE is posted on the default EventBus. On failure the progress indicator
 * is hidden and a network toast is shown.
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

class AddPraiseCallback extends CallbackAdapter {

    final GoalCommentPresenter presenter;

    final Goal goal;

    AddPraiseCallback(GoalCommentPresenter presenter, Goal goal) {
        this.presenter = presenter;
        this.goal = goal;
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
            // A null item list counts as zero, so the stored count always matches the list size;
            // for example, three items give 3.
            int cnt = response.getItems() == null ? 0 : response.getItems().size();
            goal.setRecommendCnt(cnt);
        }
        // The event is posted even when the response is null, so subscribers are told about the
        // praise whether or not the goal was updated.
        EventBus.getDefault()
                .post(DreamPraiseEvent.ADD_PRAISE);
    }

}
