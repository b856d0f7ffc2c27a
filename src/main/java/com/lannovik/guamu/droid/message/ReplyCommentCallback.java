/*
 * Handles the result of posting a comment reply. On success it hides progress, shows a
 * confirmation and closes the reply screen. On failure it hides progress and shows either the
 * length-limit message or the network error. Neither path touches the screen once it is destroyed.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ReplyCommentCallback extends CallbackAdapter {

    final ReplyCommentActivity activity;
    final String content;

    ReplyCommentCallback(ReplyCommentActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast assumes a ResponseWithId, and any other type throws ClassCastException.
        handleReplySuccess((ResponseWithId) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // The reply can finish after the screen is gone, and this guard keeps UI calls off a
        // destroyed activity.
        if (!activity.isDestroyedFlag()) {
            activity.hideProgress();
            // Content over 500 characters is treated as the cause: 501 characters shows the length
            // message whatever the network error, while 500 shows the network error.
            if (content.length() > 500) {
                Toaster.showInfo(R.string.comment_font_max);
            } else {
                Toaster.showNetworkInfo(error);
            }
        }
    }

    public void handleReplySuccess(ResponseWithId response) {
        if (!activity.isDestroyedFlag()) {
            activity.hideProgress();
            Toaster.showInfo(R.string.comment_reply_ok);
            activity.finish();
        }
    }
}
