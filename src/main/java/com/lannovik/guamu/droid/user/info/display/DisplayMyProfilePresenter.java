/*
 * Fetches the current user's contact details over the network and pushes them into the display UI,
 * with a progress indicator while the request runs. loadProfile starts the request only when a
 * user is signed in. The nested callback then hides progress and either renders the returned
 * Contact or shows a network error toast.
 */
package com.lannovik.guamu.droid.user.info.display;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.util.toast.Toaster;

public class DisplayMyProfilePresenter extends BasePresenter<IDisplayMyProfileUI> {

    public void loadProfile() {
        User user = UserStore.getInstance().getCurrentUser();
        // With no current user nothing happens: no progress is shown and no request is sent.
        if (user != null) {
            getUi().showProgress();
            UserModel.getInstance().fetchContactDetails(user, new ContactDetailsCallback());
        }
    }

    private class ContactDetailsCallback extends CallbackAdapter {

        @Override
        public void onSuccess(BaseResponse response) {
            // The cast assumes this request's response is a ResponseGetContactDetails; any other
            // type would throw ClassCastException.
            showContactDetails((ResponseGetContactDetails) response);
        }

        @Override
        public void onFailure(NetworkError error) {
            // Hiding progress and the toast are both skipped when either getUi() or getContext()
            // is null.
            if (getUi() != null && getContext() != null) {
                getUi().hideProgress();
                Toaster.showNetworkInfo(error);
            }
        }

        public void showContactDetails(ResponseGetContactDetails contactDetails) {
            if (getUi() != null) {
                getUi().hideProgress();
                // The item may be null; the activity's showProfile then leaves its views
                // unchanged.
                Contact contact = contactDetails.getItem();
                getUi().showProfile(contact);
            }
        }
    }
}
