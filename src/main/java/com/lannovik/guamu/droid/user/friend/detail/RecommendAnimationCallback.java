/*
 * Runs after the praise animation for a new recommendation. It enables the tapped container again
 * and, when the server returned the recommender list, stores that list on the goal.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class RecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final RecommendCallback parent;
    final ResponseGetRecommends recommends;

    RecommendAnimationCallback(RecommendCallback parent, ResponseGetRecommends recommends) {
        this.parent = parent;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        parent.actionView.setEnabled(true);

        if (recommends != null) {
            parent.goal.setRecommenders(recommends.getItems());
            // The count shown is the list size plus the parsed milestone count; for example, 4
            // recommenders and "1" give 5. A null list counts as 0.
            int recommendCount = (recommends.getItems() == null ? 0 : recommends.getItems().size());
            parent.goal.setRecommendCnt(recommendCount);
            int milestCount = Integer.parseInt(parent.goal.getGoalMilestCount());
            parent.countView.setText(String.valueOf(recommendCount + milestCount));
        }
    }
}
