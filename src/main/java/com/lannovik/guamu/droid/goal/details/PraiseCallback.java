/*
 * Runs after the praise animation ends and brings the activity's goal in line with the outcome. A
 * recommendation list from the server replaces the goal's recommenders and count, while a null
 * list removes the given user's entry; the activity then redraws its recommendation state.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class PraiseCallback implements PraiseAnimatorDelegate.Callback{
    final ResponseGetRecommends recommends;
    final GoalDetailsActivity activity;
    final long userId;

    PraiseCallback(GoalDetailsActivity activity, ResponseGetRecommends recommends,long userId) {
        this.activity = activity;
        this.recommends = recommends;
        this.userId = userId;
    }


    @Override
    public void onFinished() {
        if (recommends != null) {
            activity.goal.setRecommenders(recommends.getItems());
            // The count follows the list size, so a null item list counts as zero.
            int recommendCnt = recommends.getItems() == null ? 0 : recommends.getItems().size();
            activity.goal.setRecommendCnt(recommendCnt);
        }else{
            // Without a server list, only the entry for userId is dropped from the goal.
            activity.goal.removeRecommenderByUserId(userId);
        }
        // Called in both branches so the view shows the updated goal.
        activity.refreshRecommendState();
    }
}
