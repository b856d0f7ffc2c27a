/*
 * Handles the reply to a follow request sent from one adapter row. It holds that row's follow
 * button and user so it can update them when the reply arrives. On failure it re-enables the
 * button and shows the network message.
 */
package com.lannovik.guamu.droid.recruit.enroll.adapter;

import android.view.View;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.EnrollUserInfo;
import com.lannovik.guamu.droid.util.toast.Toaster;

class FollowCallback extends CallbackAdapter<BaseResponse> {
    final EnrollUserAdapter adapter;
    final View view;
    final EnrollUserInfo info;

    FollowCallback(EnrollUserAdapter adapter, View view, EnrollUserInfo info) {
        this.adapter = adapter;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onFailure(NetworkError networkError) { //override
        view.setEnabled(true);
        Toaster.showNetworkInfo(networkError);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) { //override
        // Disables the button at once; changRelation updates the user, and the adapter is told its
        // data changed so the row is rebound.
        view.setEnabled(false);
        info.changRelation();
        adapter.notifyDataSetChanged();
    }
}
