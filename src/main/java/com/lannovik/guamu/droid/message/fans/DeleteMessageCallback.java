/*
 * Handles the server reply to deleting one message. On success it removes the message from the
 * fans list and, if the list is now empty, shows the offline or the no-data empty view. On failure
 * it shows a network toast. Both paths clear the progress indicator that the presenter showed, and
 * both do nothing if the UI has detached.
 */
package com.lannovik.guamu.droid.message.fans;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteMessageCallback extends CallbackAdapter<BaseResponse> {
    final MessageFansPresenter presenter;
    final ItemMessage comment;

    DeleteMessageCallback(MessageFansPresenter presenter, ItemMessage comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            if (presenter.getUi().getFansAdapter() == null) {
                return;
            }
            // The comment was taken from this adapter's own list, so ArrayList.remove(Object)
            // finds it even without an equals override.
            presenter.getUi().getFansAdapter().removeMessage(comment);
            if (presenter.getUi().getFansAdapter().getCount() == 0) {
                if (!NetworkUtils.isConnected(presenter.getContext())) {
                    presenter.getUi().getEmptyView().showError(presenter.getContext());
                } else {
                    presenter.getUi().getEmptyView().showContent(presenter.getContext());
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
