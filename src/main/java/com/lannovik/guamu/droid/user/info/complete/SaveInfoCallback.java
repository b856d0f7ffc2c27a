/*
 * Finishes the profile save started by CompleteTitleBarDelegate. On success it hides the progress
 * dialog and fills the returned contact with the values still in the form and the gender index
 * captured at submit time. It then stores that contact as the current one and leaves the screen by
 * the go-to-main-tab flag branch. On failure it hides the progress and shows the network error,
 * and the user stays on the form.
 */
package com.lannovik.guamu.droid.user.info.complete;

import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.toast.Toaster;

class SaveInfoCallback extends CallbackAdapter {

    final CompleteTitleBarDelegate delegate;
    final int genderIndex;

    SaveInfoCallback(CompleteTitleBarDelegate delegate, int genderIndex) {
        this.delegate = delegate;
        // The index is kept from submit time, so it may be outside 0..1 even though it was sent as
        // an empty string.
        this.genderIndex = genderIndex;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleDetails((ResponseGetContactDetails) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        delegate.activity.hideProgress();
        Toaster.showNetworkInfo(error);

    }

    public void handleDetails(ResponseGetContactDetails response) {

        delegate.activity.hideProgress();
        // A null response stores nothing, but the screen is still left by the branch below.
        if (response != null) {
            Contact contact = response.getItem();
            contact.setName(delegate.activity.nameInput.getText().toString());
            contact.setGender(genderIndex);
            contact.setSchool(delegate.activity.schoolInput.getText().toString());
            contact.setCity(delegate.activity.cityInput.getText().toString());
            contact.setDescription(delegate.activity.signatureInput.getText().toString());
            UserStore.getInstance().setCurrentContact(contact);
        }

        if (AppSettings.getInstance().isGotoMainTabActivity()) {
            delegate.activity.logoutAndFinish();
        } else {
            delegate.activity.backToMainTab();
        }
    }
}
