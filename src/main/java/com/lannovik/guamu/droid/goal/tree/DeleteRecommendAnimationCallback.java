/*
 * Finishes the removal of the current user's recommendation once the praise animation has played.
 * It re-enables the praise view, then updates the goal and its count from the server's recommender
 * list. If no list came back, it drops the user from the goal's recommenders locally instead.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class DeleteRecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    
    /**
     * The owning network callback, read for the praise view, the goal, the count view and the user
     * id.
     */
    final DeleteRecommendCallback callback;
    final ResponseGetRecommends recommends;
    
    DeleteRecommendAnimationCallback(DeleteRecommendCallback callback,
            ResponseGetRecommends recommends) {
        this.callback = callback;
        this.recommends = recommends;
    }
    
    @Override
    public void onFinished() {
        callback.praiseView.setEnabled(true);
        // With a list, the goal's recommender list and count are replaced outright. For example, 3
        // returned items and a milestone count of "2" display "5". A null item list counts as 0.
        if (recommends != null) {
            callback.goal.setRecommenders(recommends.getItems());
            int recommendCnt = (recommends.getItems() == null) ? 0 :
                    recommends.getItems().size();
            callback.goal.setRecommendCnt(recommendCnt);
            int currentRecommendCount = recommendCnt +
                    Integer.parseInt(callback.goal.getGoalMilestCount());
            callback.countView.setText(String.valueOf(currentRecommendCount));
        } else {
            callback.goal.removeRecommenderByUserId(callback.userId);
        }
    }
}
