/*
 * Handles the result of deleting the user's recommendation. On success it plays the praise
 * animation and leaves goal updates to UnrecommendAnimationCallback; on failure it enables the
 * container again and shows the network error. The adapter builds it with the not-praised icon as
 * praiseView and the praised icon as notPraiseView.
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

class UnrecommendCallback extends CallbackAdapter {
    final GoalTreeAdapter adapter;
    final View actionView;
    final View praiseView;
    final View notPraiseView;
    final Goal goal;
    final TextView countView;
    /**
     * Id of the user whose recommendation was deleted. It is used to remove that user locally when
     * the response is null.
     */
    final long userId;

    UnrecommendCallback(GoalTreeAdapter adapter, View actionView, View praiseView, View notPraiseView, Goal goal, TextView countView, long userId) {
        this.adapter = adapter;
        this.actionView = actionView;
        this.praiseView = praiseView;
        this.notPraiseView = notPraiseView;
        this.goal = goal;
        this.countView = countView;
        this.userId = userId;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Like RecommendCallback, it casts the response and throws ClassCastException if it is not
        // a ResponseGetRecommends.
        animateRecommends((ResponseGetRecommends) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        actionView.setEnabled(true);
        Toaster.showNetworkInfo(error);
    }

    public void animateRecommends(ResponseGetRecommends response) {
        new PraiseAnimatorDelegate(praiseView, notPraiseView, new UnrecommendAnimationCallback(this, response)).playPraiseAnimation();
    }

}
