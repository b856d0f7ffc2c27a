/*
 * Runs when the praise animation ends and writes the server's recommend state into the topic item,
 * then shows that item's recommend count. It reaches the row views and the item through the
 * RecommendCallback that created it.
 */
package com.lannovik.guamu.droid.topic.category;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;

/**
 * 梦想记事(吐槽、青春、开心、青青校园)
 */
class RecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final RecommendCallback             recommendCallback;
    final ResponseTopicRecommendState    state;

    RecommendAnimationCallback(RecommendCallback recommendCallback, ResponseTopicRecommendState state){
        this.recommendCallback = recommendCallback;
        this.state = state;
    }

    @Override
    public void onFinished() {
        // The vote view was disabled when the request started and success does not re-enable it,
        // so it stays disabled until the animation ends here.
        recommendCallback.itemView.setEnabled(true);
        recommendCallback.category.setRecommenders(state.getState());
        // Only "1" counts as praised; any other state, null included, passes VOTE_DOWN (-1) and is
        // stored as "0". "1" passes VOTE_UP (1).
        if ("1".equals(state.getState())) {
            recommendCallback.category.changeRecomment(TopicCategoryAdapter.VOTE_UP);
            recommendCallback.category.setRecommenders("1");
        } else {
            recommendCallback.category.changeRecomment(TopicCategoryAdapter.VOTE_DOWN);
            recommendCallback.category.setRecommenders("0");
        }
        recommendCallback.countView.setText(String.valueOf(recommendCallback.category.getRecommendCnt()));
    }

}
