/*
 * Receives the city dictionary response for CityPresenter and passes its items to the UI, or
 * reports a network error. Each path first checks that the presenter still has a UI, so a response
 * that arrives after the view is detached changes nothing.
 */
package com.lannovik.guamu.droid.user.city;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseDictionary;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CityDictionaryCallback extends CallbackAdapter {

    final CityPresenter presenter;

    CityDictionaryCallback(CityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        onDictionaryLoaded((ResponseDictionary) baseResponse);
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() != null && presenter.getContext() != null) {
            presenter.getUi().hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }

    public void onDictionaryLoaded(ResponseDictionary response) {

        // A null response is ignored, so the progress indicator shown by loadCities stays visible.
        if (presenter.getUi() != null && response != null) {
            presenter.getUi().hideProgress();
            presenter.getUi().showCities(response.getItems());
        }
    }

}
