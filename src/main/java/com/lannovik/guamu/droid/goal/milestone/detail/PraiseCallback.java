package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class PraiseCallback extends CallbackAdapter
{
    final MilestoneDetailPresenter presenter;

    PraiseCallback(MilestoneDetailPresenter milestonedetailpresenter)
    {
        presenter = milestonedetailpresenter;
    }

    @Override
    public void onFailure(NetworkError networkerror)
    {
        if (presenter.getUi() != null && presenter.getContext() != null)
        {
            ((IMilestoneUI)presenter.getUi()).hideProgress();
            Toaster.showNetworkInfo(networkerror);
        }
    }

    /**
     * Progress is hidden only while the UI is attached. A null response hides it but changes
     * nothing else.
     */
    public void onPraiseSuccess(ResponseGetRecommends responsegetrecommends)
    {
        if (presenter.getUi() == null || presenter.getContext() == null)
            return;
        ((IMilestoneUI)presenter.getUi()).hideProgress();
        if (responsegetrecommends != null)
        {
            int i;
            // The count is the list size, or 0 for a null list; e.g. 5 recommenders show 5. The
            // last argument is false here and true in CancelPraiseCallback.
            if (responsegetrecommends.getItems() == null)
                i = 0;
            else
                i = responsegetrecommends.getItems().size();
            ((IMilestoneUI)presenter.getUi()).showRecommenders(responsegetrecommends.getItems(), i, false);
        }
    }

    @Override
    public void onSuccess(BaseResponse baseresponse)
    {
        onPraiseSuccess((ResponseGetRecommends)baseresponse);
    }
}
