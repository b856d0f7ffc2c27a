/*
 * Handles unfollow replies, mirroring FollowCallback. Success shows the not-followed state, and
 * both outcomes clear followUpdating. A failure here shows no toast.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;

class UnfollowCallback extends CallbackAdapter<BaseResponse> {

    final FriendDetailPresenter presenter;

    UnfollowCallback(FriendDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetworkError e) {
        // Clearing the flag lets follow or unfollow be sent again after a failed request.
        presenter.followUpdating = false;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        presenter.getUi().updateFollowState(false);
        presenter.followUpdating = false;
    }
}
