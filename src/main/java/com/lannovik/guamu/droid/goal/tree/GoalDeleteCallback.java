/*
 * Finishes a delete started by GoalTreePresenter.deleteGoal and keeps the goal being deleted. On
 * success the goal is removed from the adapter, the list is redrawn, a DELETE_GOAL event is posted
 * on the default EventBus, and the empty view is switched if no goals remain. On failure a network
 * toast is shown. Both paths hide the progress that DeleteConfirmListener showed.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.eventbus.GoalsChangedEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

class GoalDeleteCallback extends CallbackAdapter<BaseResponse> {
    final GoalTreePresenter owner;
    final Goal goal;

    GoalDeleteCallback(GoalTreePresenter owner, Goal goal) {
        super();

        this.owner = owner;
        this.goal = goal;
    }

    @Override
    public void onFailure(NetworkError e) {
        if (owner.getUi() == null || owner.getContext() == null || owner.getUi().isDestroyedState()) return;

        Toaster.showNetworkInfo(e);

        owner.getUi().hideProgress();
    }

    @Override
    public void onSuccess(BaseResponse response) {
        owner.getUi().getGoalAdapter().removeGoal(goal);
        owner.getUi().getGoalAdapter().notifyDataSetChanged();

        // 通知事件
        EventBus.getDefault().post(GoalsChangedEvent.DELETE_GOAL);

        // The count is read after the removal, so it reflects the list without the deleted goal.
        if (owner.getUi().getGoalAdapter().getCount() == 0 && owner.getUi() != null && owner.getUi().getEmptyView() != null) {
            owner.getUi().getEmptyView().showContent(owner.getContext());
        }

        if (owner.getUi() == null || owner.getContext() == null || owner.getUi().isDestroyedState()) return;

        owner.getUi().hideProgress();
    }



}
