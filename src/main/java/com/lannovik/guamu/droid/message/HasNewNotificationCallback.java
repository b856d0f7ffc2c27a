/*
 * Forwards the result of the query for new notifications to the default EventBus, where
 * subscribers elsewhere can pick it up. A failed query is dropped without any event or message.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseQueryHasNewNotification;

import de.greenrobot.event.EventBus;

class HasNewNotificationCallback extends CallbackAdapter {

    final MessageManager manager;

    HasNewNotificationCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast assumes the REST layer returns a ResponseQueryHasNewNotification; any other
        // response type throws ClassCastException here.
        postHasNewNotification((ResponseQueryHasNewNotification) response);
    }

    @Override
    public void onFailure(NetworkError error) {
    }

    public void postHasNewNotification(ResponseQueryHasNewNotification notification) {
        // A null response is not posted, so subscribers only ever receive a real result.
        if (notification != null) {
            EventBus.getDefault().post(notification);
        }
    }
}
