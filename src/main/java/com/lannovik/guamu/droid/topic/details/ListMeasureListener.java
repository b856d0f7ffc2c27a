/*
 * Records the measured height of the list's inner view into the activity's listOffset before each
 * draw, and returns true so drawing goes on.
 */
package com.lannovik.guamu.droid.topic.details;

import android.view.ViewTreeObserver;

class ListMeasureListener implements ViewTreeObserver.OnPreDrawListener {

    final TopicDetailsActivity activity;

    ListMeasureListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.listOffset = activity.listView.getRefreshableView().getMeasuredHeight();
        return true;
    }
}
