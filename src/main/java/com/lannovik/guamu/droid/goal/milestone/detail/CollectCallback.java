/*
 * Reports the outcome of a request to add a milestone to favorites. Success shows a fixed info
 * toast and failure shows a network toast, each only while the presenter still has a UI and
 * context.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CollectCallback extends CallbackAdapter
{
    final MilestoneDetailPresenter presenter;

    CollectCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
            Toaster.showNetworkInfo(error);
    }

    /**
     * Only the fact of success is shown; the response body and its id are not read.
     */
    public void onCollectSuccess(ResponseWithId response)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
        {
            Toaster.showInfo(R.string.recruit_fine_favorite_success);
            return;
        } else
        {
            return;
        }
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        onCollectSuccess((ResponseWithId)response);
    }

}
