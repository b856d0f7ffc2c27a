/*
 * Handles the result of posting a recommendation. On success it plays the praise animation on the
 * row's icons and leaves goal updates to RecommendAnimationCallback, which reads this object's
 * package-private fields. On failure it enables the container again and shows the network error.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class RecommendCallback extends CallbackAdapter {
    final GoalTreeAdapter adapter;
    final View actionView;
    final View praiseView;
    final View notPraiseView;
    final Goal goal;
    final TextView countView;

    RecommendCallback(GoalTreeAdapter adapter, View actionView, View praiseView, View notPraiseView, Goal goal, TextView countView) {
        this.adapter = adapter;
        this.actionView = actionView;
        this.praiseView = praiseView;
        this.notPraiseView = notPraiseView;
        this.goal = goal;
        this.countView = countView;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Assumes the server returns a ResponseGetRecommends; any other response type throws
        // ClassCastException here.
        animateRecommends((ResponseGetRecommends) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // The container was disabled before sending, so without this it would stay disabled after
        // a failed request.
        actionView.setEnabled(true);
        Toaster.showNetworkInfo(error);
    }

    public void animateRecommends(ResponseGetRecommends response) {
        new PraiseAnimatorDelegate(praiseView, notPraiseView, new RecommendAnimationCallback(this, response)).playPraiseAnimation();
    }

}
