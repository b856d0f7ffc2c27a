/*
 * Copies the per-category message counts from the server into the notification screen and asks it
 * to redraw its count badges; a failed request leaves the old counts showing.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.MessageCount;

class MessageCountCallback extends CallbackAdapter {

    final NotificationActivity activity;

    MessageCountCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleMessageCount((MessageCount) response);
    }

    @Override
    public void onFailure(NetworkError error) {
    }

    public void handleMessageCount(MessageCount messageCount) {
        // The counts are assigned before the badge refresh, so the refresh sees the new values
        // through this shared field.
        activity.counts = messageCount.getItems();
        activity.updateCountBadges();
    }
}
