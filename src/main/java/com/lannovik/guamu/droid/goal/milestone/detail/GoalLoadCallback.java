/*
 * Passes a goal loaded by the presenter to the UI. On failure it calls showGoal with null before
 * the network toast, so the UI is told either way. A null goal on success is not forwarded. Both
 * paths are skipped when no UI or context is attached.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.toast.Toaster;

class GoalLoadCallback extends CallbackAdapter
{

    final MilestoneDetailPresenter presenter;

    GoalLoadCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
        {
            presenter.getUi().showGoal(null);
            Toaster.showNetworkInfo(error);
        }
    }

    public void onGoalLoaded(Goal goal)
    {
        if (presenter.getUi() != null && presenter.getContext() != null && goal != null)
            presenter.getUi().showGoal(goal);
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        onGoalLoaded((Goal)response);
    }

}
