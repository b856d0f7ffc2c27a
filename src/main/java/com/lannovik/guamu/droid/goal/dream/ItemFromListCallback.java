/*
 * Applies the reply to a single-event fetch to the feed: when the presenter still has a UI and
 * adapter, the first returned event replaces its row in place through
 * DreamListAdapter.updateEvent.
 */
package com.lannovik.guamu.droid.goal.dream;

import com.lannovik.guamu.droid.goal.DreamListAdapter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetEvents;

class ItemFromListCallback extends CallbackAdapter {
    final DreamPresenter presenter;

    ItemFromListCallback(DreamPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        handleItem((ResponseGetEvents) baseResponse);
    }

    @Override
    public void onFailure(NetworkError networkError) {

    }

    public void handleItem(ResponseGetEvents responseEvent) {

        if (responseEvent != null && presenter.getUi() != null) {
            // An empty item list leaves the row unchanged.
            if (presenter.getUi().getAdapter() != null && responseEvent.getItems().size() > 0) {
                ((DreamListAdapter) presenter.getUi().getAdapter()).updateEvent(responseEvent.getItems().get(0));
            }
        }
    }
}
