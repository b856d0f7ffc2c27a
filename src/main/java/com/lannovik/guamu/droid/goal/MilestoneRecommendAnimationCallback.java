/*
 * Finishes a milestone recommend after its animation: the tapped area is re-enabled, and a
 * non-null reply replaces the event's recommenders and sets the count to their number.
 */
package com.lannovik.guamu.droid.goal;

import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class MilestoneRecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final ResponseGetRecommends recommends;
    final MilestoneRecommendCallback callerCallback;

    MilestoneRecommendAnimationCallback(MilestoneRecommendCallback callerCallback, ResponseGetRecommends recommends) {
        this.callerCallback = callerCallback;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        callerCallback.itemView.setEnabled(true);
        if (recommends != null) {
            callerCallback.event.setRecommenders(recommends.getItems());
            int recommendCnt = recommends.getItems() == null ? 0 : recommends.getItems().size();
            callerCallback.event.setRecommendCnt(recommendCnt);
            // Unlike goals, no milestone count is added; a null item list shows 0.
            callerCallback.countView.setText(String.valueOf(recommendCnt));
        }

    }
}
