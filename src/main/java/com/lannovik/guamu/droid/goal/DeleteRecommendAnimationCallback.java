/*
 * Completes an un-recommend once its icon animation ends: the tapped area is re-enabled, then the
 * returned recommender list replaces the event's list and the count view is rewritten, or, with no
 * reply, the current user is removed locally.
 */
package com.lannovik.guamu.droid.goal;

import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

class DeleteRecommendAnimationCallback implements PraiseAnimatorDelegate.Callback {
    final ResponseGetRecommends recommends;
    final DeleteRecommendCallback callerCallback;

    DeleteRecommendAnimationCallback(DeleteRecommendCallback callerCallback, ResponseGetRecommends recommends) {
        this.callerCallback = callerCallback;
        this.recommends = recommends;
    }

    @Override
    public void onFinished() {
        callerCallback.itemView.setEnabled(true);
        if (recommends == null) {
            if (callerCallback.event != null) {
                // Removal uses the user id the caller callback was built with, and is skipped when
                // there is no event.
                callerCallback.event.removeRecommenderByUserId(callerCallback.userId);
            }
        } else {
            callerCallback.event.setRecommenders(recommends.getItems());
            int recommendCnt = recommends.getItems() == null ? 0 : recommends.getItems().size();
            callerCallback.event.setRecommendCnt(recommendCnt);

            Logger.i("devuser", "type=" + callerCallback.event.getType() + "/nmiles=" + callerCallback.event.getGoalMilestCount());
            if (callerCallback.event.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
                // Goals show recommends plus the parsed milestone count, as the adapter's getView
                // does; e.g. 3 recommenders and "2" display 5, and a null item list counts as 0.
                callerCallback.countView.setText(String.valueOf(recommendCnt + Integer.parseInt(callerCallback.event.getGoalMilestCount())));
            } else {
                callerCallback.countView.setText(String.valueOf(recommendCnt));
            }


        }
    }
}
