/*
 * Shows a loaded goal on the presenter's UI, or a network toast when loading fails.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.toast.Toaster;

class GoalDetailsCallback extends CallbackAdapter {

    final GoalCommentPresenter presenter;

    GoalDetailsCallback(GoalCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The response object itself is the Goal; no wrapper is unpacked.
        showGoal((Goal) response);

    }

    @Override
    public void onFailure(NetworkError error) {
        Toaster.showNetworkInfo(error);
    }

    public void showGoal(Goal goal) {
        presenter.getUi().showGoal(goal);
    }

}
