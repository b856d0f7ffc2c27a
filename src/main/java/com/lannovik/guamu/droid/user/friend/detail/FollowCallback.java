/*
 * Handles the reply to FriendDetailPresenter.follow. Success shows the followed state, and both
 * outcomes clear presenter.followUpdating so that a follow or unfollow can be sent again.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.toast.Toaster;

class FollowCallback extends CallbackAdapter<BaseResponse> {

    final FriendDetailPresenter presenter;

    FollowCallback(FriendDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError e) {
        // The flag is cleared before the context check, so a failure with no context still
        // unblocks the next follow or unfollow.
        presenter.followUpdating = false;
        if (presenter.getContext() != null) {
            Toaster.showNetworkInfo(e);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        presenter.getUi().updateFollowState(true);
        presenter.followUpdating = false;
    }
}
