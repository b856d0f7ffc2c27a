/*
 * Callback for the verify-code request. Success needs no action because the countdown is already
 * running. Failure shows the network error and calls updateCountdown(0), which cancels the pending
 * tick and shows the request link again.
 */
package com.lannovik.guamu.droid.user.password.getback;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * 获取验证码回调
 */
class VerifyCodeCallback extends CallbackAdapter<BaseResponse> {

    final GetbackPasswordActivity activity;

    VerifyCodeCallback(GetbackPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse resp) {
    }

    @Override
    public void onFailure(NetworkError error) {
        Toaster.showNetworkInfo(error);
        activity.updateCountdown(0);
    }
}
