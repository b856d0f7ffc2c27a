/*
 * Receives the result of a contact-details request started by GoalDetailPresenter and hands the
 * returned contact to the presenter's view, or shows a network toast when the request fails.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ContactDetailsCallback extends CallbackAdapter {
    final GoalDetailPresenter presenter;

    ContactDetailsCallback(GoalDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // Casts the generic response to the contact-details type; a response of another type
        // throws ClassCastException here.
        showContactDetails((ResponseGetContactDetails) baseResponse);
    }

    @Override
    public void onFailure(NetworkError error) {
        // The toast is skipped when the presenter no longer has a context.
        if (presenter.getContext() != null) {
            Toaster.showNetworkInfo(error);
        }

    }

    public void showContactDetails(ResponseGetContactDetails responseGetContactDetails) {
        // The view may be gone by the time the response arrives, and the contact is then dropped;
        // only the item from the response is passed on.
        if (presenter.getUi() != null) {
            Contact item = responseGetContactDetails.getItem();
            presenter.getUi().showContactDetails(item);
        }
    }
}
