/*
 * Handles a contact-details response for MePresenter: it saves the contact in UserStore and shows
 * it on the presenter's UI if one is attached.
 */
package com.lannovik.guamu.droid.user.my;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;

//use default modifier
class ContactCallback extends CallbackAdapter {
    final MePresenter presenter;

    ContactCallback(MePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleContactDetails(((ResponseGetContactDetails) response));
    }

    /**
     * Failures are ignored, so the screen keeps the contact it showed before.
     */
    @Override
    public void onFailure(NetworkError error) {
        //do nothing
    }

    public void handleContactDetails(ResponseGetContactDetails response) {
        Contact contact = response.getItem();
        // The contact is stored even without a UI, so MeFragment can show it from UserStore the
        // next time its view is created.
        UserStore.getInstance().setCurrentContact(contact);

        if (presenter.getUi() != null) {
            presenter.getUi().showContact(contact);
        }

    }

}
