package com.lannovik.guamu.droid.user.info.modify;

import android.app.Activity;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.eventbus.ModifiedMyProfileEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

/**
 * Result of saving the edited profile. On success the saved contact becomes the session's current
 * contact, listeners hear of the change and the editor closes with RESULT_OK.
 */
class ContactSaveCallback extends CallbackAdapter<ResponseGetContactDetails> {

    final ModifyMyProfilePresenter presenter;
    final Contact contact;

    ContactSaveCallback(ModifyMyProfilePresenter presenter, Contact contact) {
        this.presenter = presenter;
        this.contact = contact;
    }

    @Override
    public void onSuccess(ResponseGetContactDetails response) {
        // The server's copy is kept when it answers with one, otherwise the edited contact.
        Contact saved = response != null && response.getItem() != null ? response.getItem() : contact;
        UserStore.getInstance().setCurrentContact(saved);
        EventBus.getDefault().post(ModifiedMyProfileEvent.EVENT_MODIFIED);
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            presenter.getUi().finishWithResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onFailure(NetworkError error) {
        // The editor stays open with the entered values, so the save can be retried.
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
        }
        Toaster.showNetworkInfo(error);
    }
}
