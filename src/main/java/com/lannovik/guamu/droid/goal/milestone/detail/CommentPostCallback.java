/*
 * Handles the reply to posting a comment on a milestone. It hides the progress indicator and, when
 * a body arrived, passes the new comment's id to the UI. On failure it hides progress and shows a
 * network toast. Nothing happens when the presenter has lost its UI or context.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CommentPostCallback extends CallbackAdapter
{
    final MilestoneDetailPresenter presenter;

    CommentPostCallback(MilestoneDetailPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void onCommentPosted(ResponseWithId response)
    {
        if (presenter.getUi() == null || presenter.getContext() == null)
            return;
        presenter.getUi().hideProgress();
        // A null body still clears progress but skips the UI update.
        if (response != null)
            presenter.getUi().onCommentPosted(response.getId());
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
        onCommentPosted((ResponseWithId)response);
    }
}
