/*
 * Callback that discards both success and failure, for requests whose outcome the caller ignores,
 * such as the server logout MessageManager sends before it clears the local login.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;

class NoOpResponseCallback extends CallbackAdapter<BaseResponse> {

    final MessageManager manager;

    NoOpResponseCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(BaseResponse response) {

    }

    @Override
    public void onFailure(NetworkError error) {

    }
}
