/*
 * Finishes a comment deletion started by TopicDetailsPresenter.deleteCommentAt, hiding the
 * progress indicator either way and, on success, dropping the row from the adapter and lowering
 * the shown count by one.
 */
package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;

class DeleteCommentCallback extends CallbackAdapter<BaseResponse> {


    final TopicDetailsPresenter presenter;
    /**
     * Adapter index captured when the delete was requested; it is used unchanged when the response
     * arrives.
     */
    final int position;

    DeleteCommentCallback(TopicDetailsPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onFailure(NetworkError error) {
        if (null != presenter.getUi()) {
            presenter.getUi().hideProgress();
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (null != presenter.getUi()) {
            presenter.getUi().hideProgress();
            presenter.getUi().getAdapter().removeCommentAt(position);
            presenter.getUi().updateCommentCount(-1);
        }
    }
}
