/*
 * Handles the reply to deleting the current user's recommend. On success it starts a
 * PraiseAnimatorDelegate with the not-praise icon first and the praise icon second, the reverse of
 * PostRecommendCallback. PraiseAnimationCallback then completes the update using this object's
 * fields. On failure it re-enables the tapped view and shows the network error.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class PraiseRequestCallback extends CallbackAdapter {

    final MilestoneAdapter adapter;
    final View praiseView;
    final View notPraiseIcon;
    final View praiseIcon;
    final Milestone milestone;
    final TextView countView;
    /**
     * Id of the user whose recommend is being deleted; it is used to drop that user from the
     * milestone when the reply carries no recommenders.
     */
    final long userId;
    PraiseRequestCallback(MilestoneAdapter adapter, View praiseView, View notPraiseIcon, View praiseIcon,
                          Milestone milestone, TextView countView, long userId) {
        this.adapter = adapter;
        this.praiseView = praiseView;
        this.notPraiseIcon = notPraiseIcon;
        this.praiseIcon = praiseIcon;
        this.milestone = milestone;
        this.countView = countView;
        this.userId = userId;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The cast assumes the reply is a ResponseGetRecommends; any other type throws
        // ClassCastException.
        onRecommendsLoaded((ResponseGetRecommends)baseResponse);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        praiseView.setEnabled(true);
        Toaster.showNetworkInfo(networkError);
    }

    public void onRecommendsLoaded(ResponseGetRecommends response) {
        new PraiseAnimatorDelegate(notPraiseIcon, praiseIcon, new PraiseAnimationCallback(this, response)).playPraiseAnimation();
    }
}
