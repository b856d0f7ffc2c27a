/*
 * Takes the contact-details reply for FriendDetailPresenter and passes the contact to its UI. A
 * failure shows network info and hides the follow and more controls instead. Both paths stop the
 * refresh indicator, but only while the presenter still has a UI.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ContactDetailsCallback extends CallbackAdapter {

    final FriendDetailPresenter presenter;

    ContactDetailsCallback(FriendDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleDetails((ResponseGetContactDetails) response);
    }

    @Override
    public void onFailure(NetworkError e) {
        // When getUi() returns null there is no view to update, so the failure is dropped without
        // a toast.
        if (presenter.getUi() != null) {
            Toaster.showNetworkInfo(e);
            presenter.getUi().hideFollowAndMore();
            presenter.getUi().stopRefreshing();
        }
    }


    public void handleDetails(ResponseGetContactDetails response) {
        // A null response is ignored, so the refresh indicator keeps running until another call
        // stops it.
        if (presenter.getUi() != null && response != null) {
            Contact contact = response.getItem();
            presenter.getUi().showContact(contact);
            presenter.getUi().stopRefreshing();
        }
    }
}
