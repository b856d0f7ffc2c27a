/*
 * Delivers a goal fetched by GoalDetailModel.loadGoal to the presenter's view, or shows a network
 * toast if the request fails and the presenter still has a context.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.toast.Toaster;

class GoalCallback extends CallbackAdapter {
    final GoalDetailPresenter presenter;

    GoalCallback(GoalDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The goal itself is the response body, so it is cast directly from BaseResponse.
        showGoal((Goal) baseResponse);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getContext() != null) {
            Toaster.showNetworkInfo(error);
        }
    }

    public void showGoal(Goal goal) {
        // Skipped when the view has detached; unlike the recommendation callbacks, a null goal is
        // still passed on.
        if (presenter.getUi() != null) {
            presenter.getUi().showGoal(goal);
        }
    }
}
