/*
 * Once a praise animation finishes, redraws the activity's recommendation count, praise icons,
 * recommender names and comment list from its current goal.
 */
package com.lannovik.guamu.droid.goal.comment;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;

class ActivityPraiseCallback implements PraiseAnimatorDelegate.Callback {
    final GoalCommentActivity activity;

    ActivityPraiseCallback(GoalCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.updateRecommendation(activity.goal);
    }
}
