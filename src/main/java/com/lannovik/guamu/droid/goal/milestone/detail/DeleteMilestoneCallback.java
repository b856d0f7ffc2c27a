/*
 * Reports the result of deleting a milestone: success calls onMilestoneDeleted on the UI, and
 * failure shows a network toast. The presenter shows no progress for this request, so neither path
 * hides it. Each path acts only while a UI and context are attached.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteMilestoneCallback extends CallbackAdapter<BaseResponse>
{
    final MilestoneDetailPresenter presenter;

    DeleteMilestoneCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
            Toaster.showNetworkInfo(error);
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
            presenter.getUi().onMilestoneDeleted();
    }

}
