/*
 * Handles the reply to praising a milestone, which carries the updated recommender list. It hides
 * progress and passes the items and their count to showRecommenders with the flag false, where the
 * cancel path passes true. Failure hides progress and shows a network toast. Neither path runs
 * without a UI and context.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class PraiseCallback extends CallbackAdapter
{
    final MilestoneDetailPresenter presenter;

    PraiseCallback(MilestoneDetailPresenter presenter)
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

    public void onPraiseSuccess(ResponseGetRecommends recommends)
    {
        if (presenter.getUi() == null || presenter.getContext() == null)
            return;
        presenter.getUi().hideProgress();
        if (recommends != null)
        {
            // The count is the list size, or 0 when items is null: five items give 5.
            int recommendCount;
            if (recommends.getItems() == null)
                recommendCount = 0;
            else
                recommendCount = recommends.getItems().size();
            presenter.getUi().showRecommenders(recommends.getItems(), recommendCount, false);
        }
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        onPraiseSuccess((ResponseGetRecommends)response);
    }
}
