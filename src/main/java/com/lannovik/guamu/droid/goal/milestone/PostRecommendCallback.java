/*
 * Handles the reply to posting a recommend. On success it starts a PraiseAnimatorDelegate with the
 * praise icon first and the not-praise icon second. PostRecommendAnimationCallback then finishes
 * the update using this object's fields. On failure it only re-enables the tapped view and shows
 * the network error.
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

class PostRecommendCallback extends CallbackAdapter {

    final MilestoneAdapter adapter;
    final View view;
    final View praiseIcon;
    final View notPraiseIcon;
    final Milestone milestone;
    final TextView countView;
    PostRecommendCallback(MilestoneAdapter adapter, View view, View praiseIcon, View notPraiseIcon,
                          Milestone milestone, TextView countView) {
        this.adapter = adapter;
        this.view = view;
        this.praiseIcon = praiseIcon;
        this.notPraiseIcon = notPraiseIcon;
        this.milestone = milestone;
        this.countView = countView;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The cast assumes the reply is a ResponseGetRecommends; any other type throws
        // ClassCastException.
        onRecommendsLoaded((ResponseGetRecommends)baseResponse);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        // Icons and count stay unchanged on failure; re-enabling lets the user tap again.
        view.setEnabled(true);
        Toaster.showNetworkInfo(networkError);
    }

    public void onRecommendsLoaded(ResponseGetRecommends response) {
        new PraiseAnimatorDelegate(praiseIcon, notPraiseIcon, new PostRecommendAnimationCallback(this, response)).playPraiseAnimation();
    }
}
