/*
 * Handles the outcome of a complaint submission for ReportTopicActivity. On success it hides the
 * progress indicator, shows a confirmation toast and closes the screen; on failure it hides
 * progress and shows the network error.
 */
package com.lannovik.guamu.droid.topic.report;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ReportCallback extends CallbackAdapter {

    final ReportTopicActivity activity;

    ReportCallback(ReportTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        showSuccess((ResponseWithId) baseResponse);
    }

    @Override
    public void onFailure(NetworkError error) {
        // Skipping UI work when the activity reports itself destroyed keeps a late response from
        // touching a finished screen.
        if (!activity.isDestroyedFlag()) {
            activity.hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }

    public void showSuccess(ResponseWithId response) {
        if (!activity.isDestroyedFlag()) {
            activity.hideProgress();
            Toaster.showInfo(R.string.recruit_report_commit_success);
            activity.finish();
        }
    }

}
