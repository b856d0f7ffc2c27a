/*
 * Animation-end hook with the same effect as PraiseDoneCallback. The captured recommenders and
 * count are written into the activity's milestone before updateRecommenders runs, so the redraw
 * reads the new values.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;

import java.util.ArrayList;

class PraiseDoneCallbackAlt
    implements PraiseAnimatorDelegate.Callback
{
    final MilestoneDetailActivity activity;
    final ArrayList recommenders;
    final int recommendCount;

    PraiseDoneCallbackAlt(MilestoneDetailActivity activity, ArrayList recommenders, int recommendCount)
    {this.activity = activity;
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
