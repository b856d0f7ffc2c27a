/*
 * Receives the result of the feedback request sent from FeedbackActivity's title bar delegate, and
 * reaches the activity through that delegate's activity field.
 */
package com.lannovik.guamu.droid.recruit.feedback;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class FeedbackCallback extends CallbackAdapter<BaseResponse> {
    final FeedbackActivity.TitleBarDelegate delegate;
    FeedbackCallback(FeedbackActivity.TitleBarDelegate delegate) {
        this.delegate = delegate;
    }
    @Override
    public void onFailure(NetworkError error) {
        delegate.activity.hideProgress();
        Toaster.showNetworkInfo(error);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        delegate.activity.hideProgress();
        Toaster.showInfo(R.string.msg_feedback_success);
        delegate.activity.finish();
    }
}
