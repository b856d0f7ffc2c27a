/*
 * Closes GoalTreeActivity when the title bar's left image is tapped. Unlike the tag screens'
 * delegates, it does not call the superclass handler first.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class GoalTreeTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final GoalTreeActivity activity;

    GoalTreeTitleBarDelegate(GoalTreeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }
}
