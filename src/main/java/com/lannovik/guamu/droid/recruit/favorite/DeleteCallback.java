/*
 * Handles the server's reply to the request that FavoriteRecruitPresenter.deleteRecruit sends for
 * one Recruit. Success and failure both clear the presenter's shared loading flag and hide the
 * progress indicator, which lets the next request start. On success the row is dropped when the
 * reply reports the job as not favorited. If the list is then empty, the empty view shows an error
 * or a no-data state depending on connectivity.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteCallback extends CallbackAdapter {
    /**
     * Kept so that its loading flag and its UI can be updated when the reply arrives.
     */
    final FavoriteRecruitPresenter presenter;
    /**
     * This is the object handed to removeRecruit, so removing it relies on the list's equals() for
     * Recruit.
     */
    final Recruit recruit;

    DeleteCallback(FavoriteRecruitPresenter presenter, Recruit recruit) {
        this.presenter = presenter;
        this.recruit = recruit;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast assumes the service answers with a ResponseState; any other BaseResponse type
        // throws ClassCastException here.
        handleDeleteResponse((ResponseState) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // Without a UI nothing is updated, and loading stays true.
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            presenter.loading = false;
            Toaster.showInfo(R.string.error_delete_fine_favorite);
        }
    }

    public void handleDeleteResponse(ResponseState response) {
        // When the view is gone or destroyed, this returns before touching anything, and loading
        // keeps its current value.
        if (presenter.getUi() == null || presenter.getContext() == null
                || presenter.getUi().isDestroyedState()) {
            return;
        }

        presenter.loading = false;
        presenter.getUi().hideProgress();

        // A null reply, or one still marked favorited, leaves the row in place.
        if (response != null && !response.isFavorited()) {
            presenter.getUi().getRecruitAdapter().removeRecruit(recruit);
        }
        // This check runs after the removal, so deleting the last row (count going from 1 to 0)
        // brings up the empty view.
        if (presenter.getUi().getRecruitAdapter() == null
                || presenter.getUi().getRecruitAdapter().getCount() == 0) {
            if (!NetworkUtils.isConnected(presenter.getContext())) {
                presenter.getUi().getEmptyView().showError(presenter.getContext());
            } else {
                presenter.getUi().getEmptyView().showContent(presenter.getContext());
            }
        }
    }
}
