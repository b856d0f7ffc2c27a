/*
 * Handles the reply to loading a milestone. It hides progress and, when a milestone arrived, shows
 * it and then its embedded comment list. Failure hides progress and shows a network toast. Both
 * paths are skipped when the presenter has no UI or context attached.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.util.toast.Toaster;

class MilestoneLoadCallback extends CallbackAdapter
{

    final MilestoneDetailPresenter presenter;

    MilestoneLoadCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
        {
            presenter.getUi().hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }

    public void onMilestoneLoaded(Milestone milestone)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
        {
            presenter.getUi().hideProgress();
            if (milestone != null)
            {
                presenter.getUi().showMilestone(milestone);
                // Comments are taken from the milestone body itself rather than from a separate
                // request, so they refresh together with it.
                presenter.getUi().showComments(milestone.getComments());
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        onMilestoneLoaded((Milestone)response);
    }

}
