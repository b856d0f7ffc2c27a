/*
 * Handles the reply to a praise request started by TopicCategoryAdapter.toggleRecommend, holding
 * the row views and item captured at click time. On success it plays a praise animation between
 * the two icons and hands a RecommendAnimationCallback to update the item when it ends. On failure
 * it re-enables the vote view and shows a network toast, but only while the adapter still has an
 * activity.
 */
package com.lannovik.guamu.droid.topic.category;

import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * 梦想记事(吐槽、青春、开心、青青校园)
 */
class RecommendCallback extends CallbackAdapter {

    final TopicCategoryAdapter adapter;      // 吐槽、开心、青春、青青校园
    final View                itemView;      // vote
    final View                praiseView;
    final View                notPraiseView;
    final TopicCategory       category;
    final TextView            countView;

    RecommendCallback(TopicCategoryAdapter adapter, View itemView, View praiseView, View notPraiseView,
                              TopicCategory category, TextView countView) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.praiseView = praiseView;
        this.notPraiseView = notPraiseView;
        this.category = category;
        this.countView = countView;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The cast expects the response to be a ResponseTopicRecommendState; any other type throws
        // ClassCastException.
        handleState((ResponseTopicRecommendState) response);
    }

    @Override
    public void onFailure(NetworkError networkError) {
        if (adapter.activity != null) {
            itemView.setEnabled(true);
            Toaster.showNetworkInfo(networkError);
        }
    }

    public  void handleState(ResponseTopicRecommendState state) {
        if (state != null) {
            View praiseView = null;
            View notPraiseView = null;
            // The delegate always gets the icon that matches the new state as its first view, so
            // the two icons are swapped when the state is anything other than "1".
            if ("1".equals(state.getState())) {
                praiseView = this.praiseView;
                notPraiseView = this.notPraiseView;
            } else {
                praiseView = this.notPraiseView;
                notPraiseView = this.praiseView;
            }
            PraiseAnimatorDelegate.Callback callback = new RecommendAnimationCallback(this,state);
            new PraiseAnimatorDelegate(praiseView, notPraiseView,callback).playPraiseAnimation();

        }
    }

}
