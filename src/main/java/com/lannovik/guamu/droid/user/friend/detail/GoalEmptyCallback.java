/*
 * Callback handed to the goals-tab empty view; it holds the ContactDetailsActivity it was made for
 * and adds no methods.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.emptyview.ContactDetailsGoalEmptyViewManager;

class GoalEmptyCallback implements ContactDetailsGoalEmptyViewManager.Callback {
    final ContactDetailsActivity activity;

    GoalEmptyCallback(ContactDetailsActivity activity) {
        this.activity = activity;
    }

}
