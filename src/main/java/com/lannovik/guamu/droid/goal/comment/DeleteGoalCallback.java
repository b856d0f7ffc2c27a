/*
 * Reports the result of a goal deletion. On success it tells the UI that the goal is gone; on
 * failure it shows a network toast. Both happen only while the presenter has a UI and a context.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteGoalCallback extends CallbackAdapter<BaseResponse> {

    final GoalCommentPresenter presenter;

    DeleteGoalCallback(GoalCommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        // Without a UI or context, a successful deletion is silently ignored.
        if (presenter.getUi() != null && presenter.getContext() != null) {
            presenter.getUi().onGoalDeleted();
        }
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() != null && presenter.getContext() != null) {
            Toaster.showNetworkInfo(error);
        }
    }
}
