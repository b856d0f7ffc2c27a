/*
 * Completes a comment deletion started from DeleteCommentDialogListener. It reads the presenter,
 * position and goal from that listener, then updates the adapter, the goal's comment count and the
 * displayed count.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteCommentCallback extends CallbackAdapter<BaseResponse> {

    final DeleteCommentDialogListener listener;

    DeleteCommentCallback(DeleteCommentDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        listener.presenter.getUi().hideProgress();
        // The row is removed at the position captured when the dialog was opened.
        listener.presenter.getUi().getCommentAdapter().removeCommentAt(listener.position);
        int count = listener.goal.getCommentsCnt();
        // The count never drops below zero: 0 stays 0, while 5 becomes 4.
        if (count > 0) {
            count--;
        }
        listener.goal.setCommentsCnt(count);
        listener.presenter.getUi().setCommentCount("" + count);
    }

    @Override
    public void onFailure(NetworkError error) {
        listener.presenter.getUi().hideProgress();
        Toaster.showNetworkInfo(error);
    }
}
