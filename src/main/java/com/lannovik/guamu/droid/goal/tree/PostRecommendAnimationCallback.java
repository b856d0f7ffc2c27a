/*
 * Completes a posted recommendation once the praise animation has played. It re-enables the praise
 * view. When the server returned a recommenders response, it also replaces the goal's recommender
 * list and count and shows the new total. A null response leaves the goal and count text
 * unchanged.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class PostRecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    
    /**
     * The owning network callback, read for the praise view, the goal and the count view.
     */
    final PostRecommendCallback callback;
    final ResponseGetRecommends recommends;
    
    PostRecommendAnimationCallback(PostRecommendCallback callback, ResponseGetRecommends recommends) {
        this.callback = callback;
        this.recommends = recommends;
    }
    
    @Override
    public void onFinished() {
        callback.praiseView.setEnabled(true);
        if (recommends != null) {
            callback.goal.setRecommenders(recommends.getItems());
            // A null item list counts as 0. For example, 4 items plus milestone "1" display "5".
            int recommendCnt = (recommends.getItems() == null) ? 0 :
                    recommends.getItems().size();
            callback.goal.setRecommendCnt(recommendCnt);
            int currentRecommendCount = recommendCnt +
                    Integer.parseInt(callback.goal.getGoalMilestCount());
            callback.countView.setText(String.valueOf(currentRecommendCount));
        }
    }
}
