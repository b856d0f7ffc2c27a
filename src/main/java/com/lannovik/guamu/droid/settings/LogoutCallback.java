package com.lannovik.guamu.droid.settings;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;

/**
 * Result of the server logout. The local session is already cleared when it arrives, so both
 * outcomes are ignored.
 */
class LogoutCallback extends CallbackAdapter<BaseResponse> {

    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onFailure(NetworkError error) {
    }
}
