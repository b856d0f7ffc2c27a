/*
 * Receives a single goal fetched by loadGoal and hands it to the goal adapter's updateGoal,
 * skipping a null goal or a missing UI or adapter; network failures are ignored.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;

class GoalCallback extends CallbackAdapter {
    final GoalTreePresenter owner;

    GoalCallback(GoalTreePresenter owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The response object itself is cast to Goal, whereas the list and contact callbacks read
        // items out of a response type.
        onGoalLoaded((Goal) response);
    }


    @Override
    public void onFailure(NetworkError e) {

    }

    public void onGoalLoaded(Goal newGoal) {
        if (newGoal != null) {
            if (owner.getUi() != null && owner.getUi().getGoalAdapter() != null) {
                owner.getUi().getGoalAdapter().updateGoal(newGoal);
            }
        }
    }
}
