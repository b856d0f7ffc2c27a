/*
 * Handles the reply to an unfollow request started by ContactAdapter, enabling the follow button
 * again in either case. On success, the tapped Contact (the same object held in the adapter's
 * list) is updated through changeRelationByRemoveFollow, the list is redrawn and CONTACT_CHANGED
 * is posted on the default EventBus. On failure, a network message is shown.
 */
package com.lannovik.guamu.droid.user.friend;

import android.view.View;

import com.lannovik.guamu.droid.eventbus.ContactEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：取消关注回调
 */
class UnfollowCallback extends CallbackAdapter<BaseResponse> {
    final ContactAdapter adapter;
    final View view;
    final Contact contact;

    UnfollowCallback(ContactAdapter contactAdapter, View v, Contact tappedContact) {
        adapter = contactAdapter;
        view = v;
        contact = tappedContact;
    }

    @Override
    public void onFailure(NetworkError error) {
        view.setEnabled(true);
        Toaster.showNetworkInfo(error);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        view.setEnabled(true);
        contact.changeRelationByRemoveFollow();
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(ContactEvent.CONTACT_CHANGED);
    }
}
