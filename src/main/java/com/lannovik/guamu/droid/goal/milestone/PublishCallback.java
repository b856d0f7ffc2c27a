/*
 * Handles the reply to publishing a milestone. Success records a "publishdiary" statistics event,
 * hides the progress and shows a confirm dialog whose PublishDismissListener closes the screen.
 * Failure hides the progress and shows the network error, leaving the screen open for another try.
 */
package com.lannovik.guamu.droid.goal.milestone;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

class PublishCallback extends CallbackAdapter {

    final MarkMilestonePresenter presenter;
    PublishCallback(MarkMilestonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        onPublishSuccess((ResponseWithId) baseResponse);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        // getUi is checked for null before the progress is hidden, here and on success.
        if (null != presenter.getUi()) {
            presenter.getUi().hideProgress();
        }
        Toaster.showNetworkInfo(networkError);
    }

    public void onPublishSuccess(ResponseWithId response) {
        StatisticManager.getInstance().onEvent("publishdiary");

        if (null != presenter.getUi()) {
            presenter.getUi().hideProgress();
        }

        DialogUtil.showConfirmDialogRes(presenter.activity,
                R.string.mark_milestone_success,
                new PublishDismissListener(this));
    }
}
