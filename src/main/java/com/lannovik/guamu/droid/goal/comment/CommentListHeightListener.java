/*
 * Before each draw, records the measured height of the comment list's inner view as the activity's
 * selection offset.
 */
package com.lannovik.guamu.droid.goal.comment;

import android.view.ViewTreeObserver;

class CommentListHeightListener implements ViewTreeObserver.OnPreDrawListener {

    final GoalCommentActivity activity;

    CommentListHeightListener(GoalCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.selectionOffset = activity.listView.getRefreshableView().getMeasuredHeight();
        // Returning true lets the draw proceed, so the offset is refreshed on every frame.
        return true;
    }
}
