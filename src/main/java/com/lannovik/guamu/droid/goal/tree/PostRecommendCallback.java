/*
 * Handles the server's reply to the current user recommending a goal. On success the response is
 * cast to a recommenders response and handed to the praise animation. Its animation callback then
 * updates the goal and count and re-enables the praise view. On failure the view is re-enabled at
 * once and the network error is shown.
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

class PostRecommendCallback extends CallbackAdapter {
    
    /**
     * Package-private so PostRecommendAnimationCallback can read these fields when the animation
     * ends.
     */
    final GoalTreeAdapter adapter;
    final View praiseView;
    final View praiseIcon;
    final View notPraiseIcon;
    final Goal goal;
    final TextView countView;
    
    PostRecommendCallback(GoalTreeAdapter adapter, View praiseView, View praiseIcon,
            View notPraiseIcon, Goal goal, TextView countView) {
        this.adapter = adapter;
        this.praiseView = praiseView;
        this.praiseIcon = praiseIcon;
        this.notPraiseIcon = notPraiseIcon;
        this.goal = goal;
        this.countView = countView;
    }
    
    @Override
    public void onSuccess(BaseResponse response) {
        // Any response that is not a ResponseGetRecommends makes this cast throw
        // ClassCastException.
        onRecommendsLoaded((ResponseGetRecommends) response);
    }
    
    public void onRecommendsLoaded(ResponseGetRecommends recommends) {
        // The praise icon is passed first and the not-praise icon second, the reverse of
        // DeleteRecommendCallback.
        PraiseAnimatorDelegate praiseAnimator = new PraiseAnimatorDelegate(praiseIcon,
                notPraiseIcon, new PostRecommendAnimationCallback(this, recommends));
        praiseAnimator.playPraiseAnimation();
    }
    
    @Override
    public void onFailure(NetworkError networkError) {
        // Undoes the disable applied before the request, so the user can try again.
        praiseView.setEnabled(true);
        Toaster.showNetworkInfo(networkError);
    }
}
