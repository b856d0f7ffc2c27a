/*
 * Runs after the praise animation for a deleted recommend. It re-enables the tapped container,
 * then either copies the returned recommenders and their count into the milestone and count view,
 * or, with no response, removes the current user from the milestone's recommenders.
 */
package com.lannovik.guamu.droid.goal.milestone;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class PraiseAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final PraiseRequestCallback owner;
    final ResponseGetRecommends recommends;
    PraiseAnimationCallback(PraiseRequestCallback owner, ResponseGetRecommends recommends) {
        this.owner = owner;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        owner.praiseView.setEnabled(true);

        if (null != recommends) {
            owner.milestone.setRecommenders(recommends.getItems());
            int recommendCount = null == recommends.getItems() ? 0 : recommends.getItems().size();
            owner.milestone.setRecommendCnt(recommendCount);
            owner.countView.setText(String.valueOf(recommendCount));
        } else {
            // In this branch the count text is left as it was.
            owner.milestone.removeRecommenderByUserId(owner.userId);
        }
    }
}
