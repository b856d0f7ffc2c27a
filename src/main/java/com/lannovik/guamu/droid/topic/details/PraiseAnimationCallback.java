/*
 * Runs when the praise animation ends and sets the two praise icons from the state the server
 * returned: the praised icon shows for STATE_PRAISED and the not-praised icon for any other value.
 */
package com.lannovik.guamu.droid.topic.details;

import android.view.View;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;

class PraiseAnimationCallback implements PraiseAnimatorDelegate.Callback {

    final TopicDetailsActivity activity;
    final ResponseTopicRecommendState state;

    PraiseAnimationCallback(TopicDetailsActivity activity, ResponseTopicRecommendState state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onFinished() {
        // Comparing from the constant side means a null state simply falls to the not-praised
        // branch.
        if (TopicDetailsPresenter.STATE_PRAISED.equals(state.getState())) {
            activity.praisedIcon.setVisibility(View.VISIBLE);
            activity.notPraisedIcon.setVisibility(View.GONE);
        } else {
            activity.praisedIcon.setVisibility(View.GONE);
            activity.notPraisedIcon.setVisibility(View.VISIBLE);
        }
    }
}
