/*
 * Empty-view manager for the choose-goal screen, with a no-data layout as content and the
 * network-not-available layout on error. It wires no buttons, so onClick does nothing and the
 * callback goes unused.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.View;

import com.lannovik.guamu.droid.R;

public class ChooseGoalEmptyViewManager extends BaseEmptyViewManager<BaseCallback> {

    public ChooseGoalEmptyViewManager(BaseCallback aCallback) {
        super(aCallback);
    }

    @Override
    protected View createContentView(Context context) {
        return getInflater().inflate(R.layout.empty_choose_goal_no_data, getContainer(context), false);
    }

    @Override
    protected View createErrorView(Context context) {
        return getInflater().inflate(R.layout.empty_network_not_available, getContainer(context), false);
    }

    @Override
    public void onClick(View view) {

    }

}
