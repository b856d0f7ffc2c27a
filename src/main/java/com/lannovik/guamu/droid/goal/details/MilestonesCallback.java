/*
 * Applies one page of a goal's milestones to the view. The page number captured at request time
 * decides whether the adapter's list is replaced or extended, and the callback updates the
 * presenter's shared isLoading and currentPage fields. Failures go to the presenter's onLoadError
 * with the same page.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetMilestones;

import java.util.ArrayList;

class MilestonesCallback extends CallbackAdapter {
    final GoalDetailPresenter presenter;
    /**
     * The page that was requested, where 1 means a fresh load or refresh.
     */
    final int page;

    MilestonesCallback(GoalDetailPresenter presenter, int page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
            showMilestones((ResponseGetMilestones) baseResponse);
    }

    @Override
    public void onFailure(NetworkError error) {
        presenter.onLoadError(error,page);
    }

    public void showMilestones(ResponseGetMilestones response) {
        // Cleared before the checks, as on failure. The spinner is cleared only when view and
        // adapter exist; otherwise the response is dropped.
        presenter.isLoading = false;
        if (presenter.getUi() != null && response != null &&
                presenter.getUi().getMilestoneAdapter() != null) {
            presenter.getUi().stopRefreshing();
            // The total comes from the server and is set before the items are added.
            presenter.getUi().getMilestoneAdapter().setTotalCount(response.getTotalItems());
            ArrayList<Milestone> milestones = response.getItems();
            if (milestones != null) {
                // Page 1 replaces the list, as after a refresh; later pages append.
                if (page == 1) {
                    presenter.getUi().getMilestoneAdapter().setMilestones(milestones);
                } else {
                    presenter.getUi().getMilestoneAdapter().appendMilestones(milestones);
                }
                // Advanced only when items arrived, so after page 2 it becomes 3; a null item list
                // leaves currentPage unchanged.
                presenter.currentPage = page + 1;
            }
            // Example: with totalItems 25, two pages of 10 give a count of 20, so more remain;
            // after the third page the count is 25, which is not below 25, and paging stops.
            if (response.getTotalItems() > presenter.getUi().getMilestoneAdapter().getCount()) {
                presenter.getUi().setHasMore(true);
            } else {
                presenter.getUi().setHasMore(false);
            }
        }
    }
}
