/*
 * Completes a milestone deletion. On success it hides the progress indicator shown by
 * GoalDetailPresenter.deleteMilestone, removes the held milestone from the view's adapter and
 * notifies the view. On failure it hides progress, logs and shows a network toast.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteMilestoneCallback extends CallbackAdapter<BaseResponse> {
    final GoalDetailPresenter presenter;
    /**
     * The milestone the request was made for, kept so the same object can be removed from the
     * adapter once the server confirms.
     */
    final Milestone milestone;

    DeleteMilestoneCallback(GoalDetailPresenter presenter, Milestone milestone) {
        this.presenter = presenter;
        this.milestone = milestone;
    }

    @Override
    public void onFailure(NetworkError error) {
        // Both view and context must exist; otherwise nothing is done, and progress is not hidden.
        if (presenter.getUi() != null && presenter.getContext() != null) {
            presenter.getUi().hideProgress();
            Logger.i("dev", "deleteMilestone");
            Toaster.showNetworkInfo(error);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Without an adapter the removal has nowhere to go, so progress stays shown and the view
        // is not told.
        if (presenter.getUi() != null && presenter.getUi().getMilestoneAdapter() != null) {
            presenter.getUi().hideProgress();
            presenter.getUi().getMilestoneAdapter().removeMilestone(milestone);
            presenter.getUi().onMilestoneDeleted();
        }
    }
}
