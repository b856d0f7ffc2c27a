/*
 * Adds access to the goal-selection adapter on top of the list UI.
 */
package com.lannovik.guamu.droid.goal.choose;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.app.selector.GoalSelectAdapter;

public interface IChooseGoalUI extends IListUI {
    /**
     * GoalsCallback fills this adapter, and the activity reads the selection from it.
     */
    GoalSelectAdapter getGoalAdapter();
}
