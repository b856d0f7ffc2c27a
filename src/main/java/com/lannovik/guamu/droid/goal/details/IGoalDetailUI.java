/*
 * Declares what GoalDetailPresenter and its callbacks need from the goal-detail view: display
 * targets for a goal, a contact and recommendations, the goal id used for paging, and the
 * milestone adapter that the callbacks update directly.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.app.mvp.list.IListUI;
import com.lannovik.guamu.droid.goal.milestone.MilestoneAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

public interface IGoalDetailUI extends IListUI {

    void showGoal(Goal goal);

    String getGoalId();

    void showContactDetails(Contact contact);

    MilestoneAdapter getMilestoneAdapter();

    /**
     * Set by MilestonesCallback from whether the server total exceeds the adapter's item count.
     */
    void setHasMore(boolean hasMore);

    void showRecommends(ResponseGetRecommends recommends);

    void onMilestoneDeleted();
}
