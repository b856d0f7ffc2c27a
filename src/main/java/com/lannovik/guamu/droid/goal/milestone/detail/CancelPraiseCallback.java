/*
 * Handles the server's reply to withdrawing a praise. On success it hides the progress indicator
 * and passes the returned recommender list and its size to showRecommenders with the flag true. On
 * failure it hides progress and shows a network toast. Both paths do nothing when the presenter
 * has no UI or context attached, so a reply that arrives after the screen has gone is dropped.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CancelPraiseCallback extends CallbackAdapter
{

    final MilestoneDetailPresenter presenter;

    CancelPraiseCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void onCancelPraiseSuccess(ResponseGetRecommends recommends)
    {
        if (presenter.getUi() == null || presenter.getContext() == null)
            return;
        presenter.getUi().hideProgress();
        if (recommends != null)
        {
            // The count is the list size, or 0 when items is null: three recommenders give 3. The
            // list itself is passed on as it came, which may be null.
            int recommendCount;
            if (recommends.getItems() == null)
                recommendCount = 0;
            else
                recommendCount = recommends.getItems().size();
            presenter.getUi().showRecommenders(recommends.getItems(), recommendCount, true);
        }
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

    @Override
    public void onSuccess(BaseResponse response)
    {
        // The cast throws ClassCastException if the reply is not a ResponseGetRecommends.
        onCancelPraiseSuccess((ResponseGetRecommends)response);
    }

}
