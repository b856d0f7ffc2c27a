package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;

class DeleteCommentCallback extends CallbackAdapter<BaseResponse>
{
    final MilestoneDetailPresenter presenter;

    DeleteCommentCallback(MilestoneDetailPresenter milestonedetailpresenter)
    {
        presenter = milestonedetailpresenter;
    }

    /**
     * Progress is hidden on both outcomes, and failure shows no toast.
     */
    @Override
    public void onFailure(NetworkError networkerror)
    {
        ((IMilestoneUI)presenter.getUi()).hideProgress();
    }

    /**
     * The raw response is handed to the UI to act on the deletion.
     */
    @Override
    public void onSuccess(BaseResponse baseresponse)
    {
        ((IMilestoneUI)presenter.getUi()).hideProgress();
        ((IMilestoneUI)presenter.getUi()).onCommentDeleted(baseresponse);
    }

}
