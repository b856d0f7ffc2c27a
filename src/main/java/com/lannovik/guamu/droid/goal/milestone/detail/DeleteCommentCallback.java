/*
 * Finishes a comment deletion started by the presenter, which shows progress before sending the
 * request. Both outcomes hide that progress, and success also passes the raw response to the UI's
 * onCommentDeleted.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;

class DeleteCommentCallback extends CallbackAdapter<BaseResponse>
{
    final MilestoneDetailPresenter presenter;

    DeleteCommentCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error)
    {
        presenter.getUi().hideProgress();
    }

    @Override
    public void onSuccess(BaseResponse response)
    {
        presenter.getUi().hideProgress();
        presenter.getUi().onCommentDeleted(response);
    }

}
