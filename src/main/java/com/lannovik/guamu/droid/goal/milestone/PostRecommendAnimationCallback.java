/*
 * Runs after the praise animation for a posted recommend. It re-enables the tapped container and,
 * when a response came back, copies its recommenders into the milestone and shows how many there
 * are.
 */
package com.lannovik.guamu.droid.goal.milestone;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class PostRecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final PostRecommendCallback owner;
    final ResponseGetRecommends recommends;
    PostRecommendAnimationCallback(PostRecommendCallback owner, ResponseGetRecommends recommends) {
        this.owner = owner;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        owner.view.setEnabled(true);

        if (null != recommends) {
            owner.milestone.setRecommenders(recommends.getItems());
            // A null item list counts as 0, so the count text shows "0".
            int recommendCount = null == recommends.getItems() ? 0 : recommends.getItems().size();
            owner.milestone.setRecommendCnt(recommendCount);
            owner.countView.setText(String.valueOf(recommendCount));
        }
    }
}
