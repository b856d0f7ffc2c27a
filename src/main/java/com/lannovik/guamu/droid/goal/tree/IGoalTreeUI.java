/*
 * The view contract that GoalTreeActivity implements. It extends the generic list UI with access
 * to the goal adapter and a callback for newly loaded goals, and restates stopRefreshing and
 * getFooter from the parent.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.rest.model.Goal;

import java.util.ArrayList;

public interface IGoalTreeUI extends IListUI {

    public GoalTreeAdapter getGoalAdapter();

    @Override
    public void stopRefreshing();

    public void onGoalsLoaded(ArrayList<Goal> goals);

    @Override
    public FooterView getFooter();
}
