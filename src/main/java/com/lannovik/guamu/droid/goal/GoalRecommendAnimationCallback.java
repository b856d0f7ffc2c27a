/*
 * Applies a new recommend's result once the praise animation ends: it re-enables the tapped area
 * and, when a reply arrived, stores the returned recommenders on the event and writes the new
 * count, adding the milestone count for goals.
 */
package com.lannovik.guamu.droid.goal;

import com.lannovik.guamu.droid.rest.model.PeopleEvent;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class GoalRecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final ResponseGetRecommends recommends;
    final GoalRecommendCallback callerCallback;

    GoalRecommendAnimationCallback(GoalRecommendCallback callerCallback, ResponseGetRecommends recommends) {
        this.callerCallback = callerCallback;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        callerCallback.itemView.setEnabled(true);
        // With no reply only the re-enable happens; the event and the count keep their values.
        if (recommends != null) {
            callerCallback.event.setRecommenders(recommends.getItems());
            int recommendCnt = recommends.getItems() == null ? 0 : recommends.getItems().size();
            callerCallback.event.setRecommendCnt(recommendCnt);
            if(callerCallback.event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
                callerCallback.countView.setText(String.valueOf(recommendCnt + Integer.parseInt(callerCallback.event.getGoalMilestCount())));
            }else {
                callerCallback.countView.setText(String.valueOf(recommendCnt));
            }

        }

    }
}
