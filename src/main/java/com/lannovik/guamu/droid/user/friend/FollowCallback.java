/*
 * Handles the reply to a follow request started by ContactAdapter, enabling the follow button
 * again in either case. On success, the tapped Contact (the same object held in the adapter's
 * list) changes its relation, the list is redrawn and CONTACT_CHANGED is posted on the default
 * EventBus. On failure, a network message is shown.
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
 * 功能描述：关注回调
 */
class FollowCallback extends CallbackAdapter<BaseResponse> {
    final ContactAdapter adapter;
    final View view;
    final Contact contact;

    FollowCallback(ContactAdapter contactAdapter, View v, Contact _contact) {
        adapter = contactAdapter;
        view = v;
        contact = _contact;
    }

    @Override
    public void onFailure(NetworkError e) {
        view.setEnabled(true);
        Toaster.showNetworkInfo(e);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        view.setEnabled(true);
        contact.changeRelationByAddFollow();
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(ContactEvent.CONTACT_CHANGED);
    }
}
