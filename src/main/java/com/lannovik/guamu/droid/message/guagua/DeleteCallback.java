/*
 * Handles the server's reply to a delete started by the presenter. On success it hides progress
 * and removes that same message from the adapter. If the list is then empty, it shows the
 * network-error empty view when offline or the no-data view when online. On failure it hides
 * progress and shows a toast built from the error.
 */
package com.lannovik.guamu.droid.message.guagua;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteCallback extends CallbackAdapter<BaseResponse> {
    final GuaguaPresenter presenter;
    final ItemMessage message;

    DeleteCallback(GuaguaPresenter presenter, ItemMessage message) {
        super();
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Every step is guarded because getUi can return null by the time the reply arrives.
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            if (presenter.getUi().getGuaguaAdapter() != null) {
                presenter.getUi().getGuaguaAdapter().removeItem(message); // 删除成功后，移除消息
                // The empty view is updated only when the removed row was the last one.
                if (presenter.getUi().getGuaguaAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(presenter.getContext())) {
                        presenter.getUi().getEmptyView().showError(presenter.getContext());
                    }
                    else {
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
