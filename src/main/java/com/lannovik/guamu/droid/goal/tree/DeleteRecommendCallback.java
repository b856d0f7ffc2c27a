/*
 * Handles the server's reply to deleting the current user's recommendation of a goal. On success
 * it casts the response to a recommenders response and plays the praise animation. The animation
 * callback then updates the goal and count and re-enables the praise view. On failure it
 * re-enables the view at once and shows the network error.
 */
package com.lannovik.guamu.droid.goal.tree;

import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.util.toast.Toaster;

class DeleteRecommendCallback extends CallbackAdapter {
    
    /**
     * The fields are package-private and final so DeleteRecommendAnimationCallback can read them
     * after the animation.
     */
    final GoalTreeAdapter adapter;
    final View praiseView;
    final View notPraiseIcon;
    final View praiseIcon;
    final Goal goal;
    final TextView countView;
    final long userId;
    
    DeleteRecommendCallback(GoalTreeAdapter adapter, View praiseView, View notPraiseIcon,
            View praiseIcon, Goal goal, TextView countView, long userId) {
        this.adapter = adapter;
        this.praiseView = praiseView;
        this.notPraiseIcon = notPraiseIcon;
        this.praiseIcon = praiseIcon;
        this.goal = goal;
        this.countView = countView;
        this.userId = userId;
    }
    
    @Override
    public void onSuccess(BaseResponse response) {
        // A response of any other type makes this cast throw ClassCastException.
        onRecommendsLoaded((ResponseGetRecommends) response);
    }
    
    public void onRecommendsLoaded(ResponseGetRecommends recommends) {
        // The not-praise icon is passed first and the praise icon second, the reverse of
        // PostRecommendCallback's order, so the animation runs between the two icons in the
        // opposite direction.
        PraiseAnimatorDelegate praiseAnimator = new PraiseAnimatorDelegate(notPraiseIcon,
                praiseIcon, new DeleteRecommendAnimationCallback(this, recommends));
        praiseAnimator.playPraiseAnimation();
    }
    
    @Override
    public void onFailure(NetworkError networkError) {
        // The clicked view was disabled before the request was sent. Enabling it here lets the
        // user tap again after a failure.
        praiseView.setEnabled(true);
        Toaster.showNetworkInfo(networkError);
    }
}
