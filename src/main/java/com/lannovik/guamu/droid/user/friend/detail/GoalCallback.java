/*
 * Handles the single-goal reply requested by FriendDetailPresenter.loadContact and passes the goal
 * to the goal adapter's updateGoal. Failures are ignored.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;

class GoalCallback extends CallbackAdapter {

    final FriendDetailPresenter presenter;

    GoalCallback(FriendDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleGoal((Goal) response);
    }

    public void handleGoal(Goal response) {
        if (response != null) {
            // Without a UI or a goal adapter, the goal is dropped, since no goal list exists yet
            // to update.
            if (presenter.getUi() != null && presenter.getUi().getGoalAdapter() != null) {
                presenter.getUi().getGoalAdapter().updateGoal(response);
            }
        }
    }

    @Override
    public void onFailure(NetworkError e) {
    }
}
