/*
 * Ends a report submission: both outcomes hide the progress shown by submitReport; failure toasts
 * the network error and keeps the form open for another try, while success toasts a confirmation
 * and finishes the screen.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ReportContactCallback extends CallbackAdapter<BaseResponse> {

    final ReportContactActivity activity;

    ReportContactCallback(ReportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(NetworkError error) {
        activity.hideProgress();
        Toaster.showNetworkInfo(error);
    }

    @Override
    public void onSuccess(BaseResponse result) {
        activity.hideProgress();
        Toaster.showInfo(R.string.recruit_report_commit_success);
        activity.finish();
    }
}
