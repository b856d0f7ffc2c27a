/*
 * Receives the server's answer to deleting the current user's recommend. On failure it re-enables
 * the tapped area and shows a network toast. On success it plays the praise animation and leaves
 * the model and count update to DeleteRecommendAnimationCallback, which reads this object's fields
 * when the animation finishes.
 */
package com.lannovik.guamu.droid.goal;

import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteRecommendCallback extends CallbackAdapter {
    final TextView countView;
    /**
     * Id of the user whose recommend is removed; it is used to drop that user locally when no
     * recommender list comes back.
     */
    final long userId;
    final PeopleEvent event;
    final DreamListAdapter adapter;
    final View itemView;
    final View praiseIcon, notPraiseIcon;

    DeleteRecommendCallback(DreamListAdapter adapter, View v, View notPraiseIcon, View praiseIcon, PeopleEvent event, long userId, TextView countView) {
        this.adapter = adapter;
        this.itemView = v;
        this.praiseIcon = praiseIcon;
        this.notPraiseIcon = notPraiseIcon;
        this.event = event;
        this.userId = userId;
        this.countView = countView;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleRecommends((ResponseGetRecommends) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        itemView.setEnabled(true);
        Toaster.showNetworkInfo(error);
    }

    public void handleRecommends(ResponseGetRecommends recommends) {
        // The not-praised icon is passed first, the reverse of the order the recommend callbacks
        // use.
        PraiseAnimatorDelegate delegate = new PraiseAnimatorDelegate(
                notPraiseIcon, praiseIcon, new DeleteRecommendAnimationCallback(this, recommends));

        delegate.playPraiseAnimation();
    }
}
