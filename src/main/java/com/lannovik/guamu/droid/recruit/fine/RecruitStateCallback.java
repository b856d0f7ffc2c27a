/*
 * Receives the result of the ignore request sent by RecruitFinePresenter.cancelFavorite. onSuccess
 * passes the response to handleState, and neither handleState nor onFailure changes the UI or the
 * presenter.
 */
package com.lannovik.guamu.droid.recruit.fine;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;

class RecruitStateCallback extends CallbackAdapter<ResponseState> {

    final RecruitFinePresenter presenter;

    RecruitStateCallback(RecruitFinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError error) {

    }

    @Override
    public void onSuccess(ResponseState response) {
        handleState(response);
    }

    public void handleState(ResponseState response) {

    }
}
