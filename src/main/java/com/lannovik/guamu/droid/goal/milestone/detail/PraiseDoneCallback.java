/*
 * Runs when the praise animation ends. It stores the recommender list and count captured at
 * creation into the activity's milestone, then asks the activity to redraw its recommenders, so
 * the new values appear only after the animation.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;

import java.util.ArrayList;

class PraiseDoneCallback
    implements PraiseAnimatorDelegate.Callback
{
    final MilestoneDetailActivity activity;
    final ArrayList recommenders;
    final int recommendCount;

    PraiseDoneCallback(MilestoneDetailActivity activity, ArrayList recommenders, int recommendCount)
    {
        this.activity = activity;
        this.recommenders = recommenders;
        this.recommendCount = recommendCount;
    }

    @Override
    public void onFinished()
    {
        activity.milestone.setRecommenders(recommenders);
        activity.milestone.setRecommendCnt(recommendCount);
        activity.updateRecommenders();
    }
}
