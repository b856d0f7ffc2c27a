package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CancelPraiseCallback extends CallbackAdapter
{

    final MilestoneDetailPresenter presenter;

    CancelPraiseCallback(MilestoneDetailPresenter milestonedetailpresenter)
    {
        presenter = milestonedetailpresenter;
    }

    /**
     * Passes true as the last showRecommenders argument, where PraiseCallback passes false.
     */
    public void onCancelPraiseSuccess(ResponseGetRecommends responsegetrecommends)
    {
        // The guard comes before hideProgress, so a detached view is never touched.
        if (presenter.getUi() == null || presenter.getContext() == null)
            return;
        ((IMilestoneUI)presenter.getUi()).hideProgress();
        if (responsegetrecommends != null)
        {
            int i;
            // The count is the list size, or 0 when items is null. For example, 3 recommenders
            // give 3, and a null list is still passed on as null.
            if (responsegetrecommends.getItems() == null)
                i = 0;
            else
                i = responsegetrecommends.getItems().size();
            ((IMilestoneUI)presenter.getUi()).showRecommenders(responsegetrecommends.getItems(), i, true);
        }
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

    @Override
    public void onSuccess(BaseResponse baseresponse)
    {
        onCancelPraiseSuccess((ResponseGetRecommends)baseresponse);
    }

}
