/*
 * Runs after the animation for a removed recommendation. It enables the container again and
 * updates the goal's recommenders, either from the returned list or, when none came back, by
 * dropping the user locally.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class UnrecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final UnrecommendCallback parent;
    final ResponseGetRecommends recommends;

    UnrecommendAnimationCallback(UnrecommendCallback parent, ResponseGetRecommends recommends) {
        this.parent = parent;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        parent.actionView.setEnabled(true);
        if (recommends != null) {
            parent.goal.setRecommenders(recommends.getItems());
            // Same count rule as getView: recommenders plus the parsed milestone count.
            int recommendCount = (recommends.getItems() == null ? 0 : recommends.getItems().size());
            parent.goal.setRecommendCnt(recommendCount);
            int milestCount = Integer.parseInt(parent.goal.getGoalMilestCount());
            parent.countView.setText(String.valueOf(recommendCount + milestCount));
        } else {
            // In this branch the count text is not updated.
            parent.goal.removeRecommenderByUserId(parent.userId);
        }
    }
}
