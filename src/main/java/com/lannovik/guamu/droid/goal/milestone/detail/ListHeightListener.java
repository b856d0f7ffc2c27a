/*
 * Before each draw it copies the list's measured height into the activity's selectionOffset.
 * Returning true lets the draw go ahead.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import android.view.ViewTreeObserver;

class ListHeightListener
    implements ViewTreeObserver.OnPreDrawListener
{
    final MilestoneDetailActivity activity;

    ListHeightListener(MilestoneDetailActivity activity)
    {        this.activity = activity;
    }

    @Override
    public boolean onPreDraw()
    {
        activity.selectionOffset = activity.pullToRefreshList.getRefreshableView().getMeasuredHeight();
        return true;
    }
}
