/*
 * Handles the reply to the presenter's contact-details request: the response is cast to
 * ResponseGetContactDetails and its item becomes UserStore's current contact. Failures are
 * ignored, so the stored contact stays as it was.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;

class ContactCallback extends CallbackAdapter {
    final GoalTreePresenter owner;

    ContactCallback(GoalTreePresenter owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast relies on loadContacts, which pairs this callback with getUserContactDetails.
        onContactLoaded((ResponseGetContactDetails) response);
    }

    public void onContactLoaded(ResponseGetContactDetails response) {
        Contact resultContact = response.getItem();

        // 更新当前登录联系人
        UserStore.getInstance().setCurrentContact(resultContact);
    }

    @Override
    public void onFailure(NetworkError e) {

    }
}
