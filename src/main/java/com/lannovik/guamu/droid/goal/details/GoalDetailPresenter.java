/*
 * Drives the goal-detail screen. Each public method starts one request through a lazily created
 * GoalDetailModel and attaches a callback object that holds this presenter and writes the result
 * back to its view. Milestones are paged through ListPresenter's loadData hook, while the delete
 * and recommend calls show a progress indicator that their callbacks hide.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.rest.model.Milestone;

public class GoalDetailPresenter extends ListPresenter<IGoalDetailUI> {
    private GoalDetailModel model;

    private GoalDetailModel getModel() {
        // Created on first use and reused for every later request.
        if (model == null) {
            model = new GoalDetailModel();
        }
        return model;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected void loadData(int page, int pageSize) {
        // Assumes the view is attached, since the goal id is read from it.
        loadMilestonesPage(getUi().getGoalId(), page, pageSize);
    }

    @Override
    public void onRefresh() {
        // A refresh loads page 1, which MilestonesCallback treats as replacing the list rather
        // than appending to it.
        loadData(1, 10);
    }

    public void loadContactDetails(String userId) {
        getModel().loadContactDetails(userId, new ContactDetailsCallback(this));
    }

    public void loadGoal(String goalId) {
        getModel().loadGoal(goalId, new GoalCallback(this));
    }

    public void loadMilestonesPage(String goalId, int page, int pageSize) {
        // The page goes to the callback so it can choose between set and append and compute the
        // next page.
        getModel().loadMilestones(goalId, String.valueOf(page), String.valueOf(pageSize), new MilestonesCallback(this,page));
    }

    public void deleteMilestone(final Milestone milestone) {
        // Progress is shown before the request; DeleteMilestoneCallback hides it only when the
        // view, and on success its adapter, still exist.
        getUi().showProgress();
        getModel().deleteMilestone(String.valueOf(milestone.getId()), new DeleteMilestoneCallback(this,milestone));
    }

    public void deleteRecommend(String recommendId) {
        getUi().showProgress();
        getModel().deleteRecommend(recommendId, new DeleteRecommendCallback(this));
    }


    public void postRecommend(String goalId) {
        getUi().showProgress();
        getModel().postRecommend(goalId,new PostRecommendCallback(this));
    }
}
