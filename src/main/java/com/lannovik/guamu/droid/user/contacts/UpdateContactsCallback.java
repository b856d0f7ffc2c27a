/*
 * Finishes a contact update: on either server outcome it hides progress, re-enables the update
 * button disabled in onClick, and toasts a matching message. The network error details are not
 * shown; failure always uses the fixed message.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class UpdateContactsCallback extends CallbackAdapter<BaseResponse> {

    final UpdateContactsActivity activity;

    UpdateContactsCallback(UpdateContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(NetworkError error) {
        activity.hideProgress();
        activity.updateButton.setEnabled(true);
        Toaster.showInfo(R.string.msg_update_contact_fail);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        activity.hideProgress();
        activity.updateButton.setEnabled(true);
        Toaster.showInfo(R.string.msg_update_contact_success);
    }
}
