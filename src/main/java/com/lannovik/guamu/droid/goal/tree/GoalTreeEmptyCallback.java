/*
 * Answers the empty goal list's publish button by opening CreateGoalActivity for a result under
 * REQUEST_CREATE_GOAL. A successful create then makes GoalTreeActivity refresh its list.
 */
package com.lannovik.guamu.droid.goal.tree;

import android.content.Intent;

import com.lannovik.guamu.droid.goal.CreateGoalActivity;

class GoalTreeEmptyCallback implements EmptyViewManager.MyCallback {

    final GoalTreeActivity activity;

    GoalTreeEmptyCallback(GoalTreeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPublishDream() {
        Intent intent = new Intent(activity, CreateGoalActivity.class);
        activity.startActivityForResult(intent, GoalTreeActivity.REQUEST_CREATE_GOAL);
    }
}
