/*
 * Handles the cancel-enrollment request. Both outcomes close the adapter's progress dialog.
 * Success shows the success message and posts the adapter's MyEnrollEvent to the default EventBus;
 * failure shows the network error.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

class CancelEnrollCallback  extends CallbackAdapter<BaseResponse> {

    final MyEnrollAdapter adapter;

    CancelEnrollCallback(MyEnrollAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        adapter.dismissProgress();
        Toaster.showError(R.string.my_recruit_cancel_success);
        // The same event instance is posted on every success.
        EventBus.getDefault().post(adapter.enrollEvent);
    }

    @Override
    public void onFailure(NetworkError error) {
        adapter.dismissProgress();
        Toaster.showNetworkInfo(error);
    }
}
