/*
 * Handles the server's answer to a submitted comment reply. The content is kept so that a failure
 * can be explained. Success and failure both hide the progress indicator, but only while the reply
 * screen is alive. Success confirms and closes the screen, while failure shows a length or network
 * message.
 */
package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ReplyCommentSubmitCallback extends CallbackAdapter {

    //---------------------------------------------------------
    // 评论回复页面对象
    //---------------------------------------------------------
    final ReplyCommentActivity activity;

    //---------------------------------------------------------
    // 用于提示用户评论内容大于500字消息
    //---------------------------------------------------------
    final String content;

    ReplyCommentSubmitCallback(ReplyCommentActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast assumes the server returned a ResponseWithId, and another type throws
        // ClassCastException.
        handleReplySuccess((ResponseWithId) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // The request can outlive the screen, and this check stops toasts and view calls after the
        // activity is destroyed.
        if (!activity.isDestroyedFlag()) {
            activity.hideProgress();
            // The stored content length picks the message: over 500 characters, for example 600,
            // gives the length-limit toast and the network error is not shown.
            if (content.length() > 500) {
                Toaster.showInfo(R.string.comment_font_max);
            } else {
                Toaster.showNetworkInfo(error);
            }
        }
    }

    public void handleReplySuccess(ResponseWithId response) {
        // The same destroyed check keeps a late success from finishing an activity that is already
        // gone.
        if (!activity.isDestroyedFlag()) {
            activity.hideProgress();
            Toaster.showInfo(R.string.comment_reply_ok);
            activity.finish();
        }
    }
}
