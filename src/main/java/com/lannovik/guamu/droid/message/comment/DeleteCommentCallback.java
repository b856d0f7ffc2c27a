/*
 * Handles the server reply to a delete request started by MessageCommentPresenter.deleteComment.
 * On success it hides progress, removes the stored message from the adapter and, if the list is
 * now empty, picks the empty view. On failure it hides progress and shows a network toast. Each
 * branch first checks that the UI is still attached.
 */
package com.lannovik.guamu.droid.message.comment;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteCommentCallback extends CallbackAdapter<BaseResponse> {

    final MessageCommentPresenter presenter;
    final ItemMessage msg;

    DeleteCommentCallback(MessageCommentPresenter presenter, ItemMessage msg) {
        this.presenter = presenter;
        this.msg = msg;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            if (presenter.getUi().getCommentAdapter() != null) {
                presenter.getUi().getCommentAdapter().removeItem(msg);
                // The empty view is chosen only when the last item goes: the error view if
                // offline, otherwise the no-data content.
                if (presenter.getUi().getCommentAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(presenter.getContext())) {
                        presenter.getUi().getEmptyView().showError(presenter.getContext());
                    } else {
                        presenter.getUi().getEmptyView().showContent(presenter.getContext());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }
}
