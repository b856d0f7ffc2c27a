/*
 * Receives the server's answer to recommending a goal. Failure re-enables the tapped area and
 * shows a network toast. Success plays the praise animation and hands the reply to
 * GoalRecommendAnimationCallback, which reads this object's event, count view and item view when
 * the animation ends.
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

class GoalRecommendCallback extends CallbackAdapter {
    final TextView countView;
    final PeopleEvent event;
    final DreamListAdapter adapter;
    final View itemView;
    final View praiseIcon, notPraiseIcon;

    GoalRecommendCallback(DreamListAdapter adapter, View v, View praiseIcon, View notPraiseIcon, PeopleEvent event, TextView countView) {
        this.adapter = adapter;
        this.itemView = v;
        this.praiseIcon = praiseIcon;
        this.notPraiseIcon = notPraiseIcon;
        this.event = event;
        this.countView = countView;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The reply is cast to ResponseGetRecommends and treated as the event's full recommender
        // list.
        handleRecommends((ResponseGetRecommends) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        itemView.setEnabled(true);
        Toaster.showNetworkInfo(error);
    }

    public void handleRecommends(ResponseGetRecommends recommends) {
        // The praised icon is passed first, the reverse of DeleteRecommendCallback's order.
        PraiseAnimatorDelegate delegate = new PraiseAnimatorDelegate(
                praiseIcon, notPraiseIcon, new GoalRecommendAnimationCallback(this, recommends));

        delegate.playPraiseAnimation();
    }
}
