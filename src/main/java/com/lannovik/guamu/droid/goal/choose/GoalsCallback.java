/*
 * Receives the response for one requested page of goals and applies it to the presenter's UI. Page
 * 1 replaces the adapter's goals and later pages are appended. An empty or null page instead
 * offers a dialog for creating a goal. The callback advances the presenter's currentPage, sets
 * noMoreData by comparing the adapter count with the server total, and clears isLoading. It does
 * that last step on failure as well, so later loads can start.
 */
package com.lannovik.guamu.droid.goal.choose;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

import java.util.ArrayList;

class GoalsCallback extends CallbackAdapter {
    final ChooseGoalPresenter presenter;
    /**
     * The page this request asked for. It decides between replace and append and sets the next
     * page number.
     */
    final int requestedPage;

    GoalsCallback(ChooseGoalPresenter presenter, int requestedPage) {
        this.presenter = presenter;
        this.requestedPage = requestedPage;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleGoals((ResponseGetGoals) response);

    }

    @Override
    public void onFailure(NetworkError error) {
        // Cleared before the UI checks, so the presenter can load again even if the screen has
        // gone away.
        presenter.isLoading = false;
        if (presenter.getUi() == null || presenter.getContext() == null || presenter.getUi().getEmptyView() == null) {
            return;
        }
        // With no connection the empty view shows its error state. If the device is connected but
        // the request still failed, it shows content, and the toast reports the error.
        if (!NetworkUtils.isConnected(presenter.getContext())) {
            presenter.getUi().getEmptyView().showError(presenter.getContext());
        } else {
            presenter.getUi().getEmptyView().showContent(presenter.getContext());
        }

        presenter.getUi().hideProgress();
        presenter.getUi().stopRefreshing();
        Toaster.showNetworkInfo(error);
    }

    public void handleGoals(ResponseGetGoals response) {
        if (presenter.getUi() == null || presenter.getContext() == null) {
            return;
        }

        presenter.getUi().hideProgress();
        presenter.getUi().stopRefreshing();

        ArrayList<Goal> newGoals = response.getItems();
        // On an empty page the list is left as it is and currentPage does not advance.
        if (newGoals == null || newGoals.size() == 0) {
            //无数据时，弹出对话框，是否转到该界面
            DialogUtil.DialogItem leftItem = new DialogUtil.DialogItem(AppContext.getInstance().getString(R.string.dialog_left_ok), null);
            DialogUtil.DialogItem rightItem = new DialogUtil.DialogItem(AppContext.getInstance().getString(R.string.dialog_right_cancle), null);

            DialogUtil.OnClickListener listener = new GoalCreateDialogListener(this);

            String title = AppContext.getInstance().getString(R.string.dialog_choose_goal_title);
            String content = AppContext.getInstance().getString(R.string.dialog_choose_goal_content);

            DialogUtil.showMessageBox(presenter.getContext(), title, content, leftItem, rightItem, listener, null);
        } else {
            // refresh content list
            if (1 == requestedPage) {
                presenter.getUi().getGoalAdapter().setGoals(newGoals);
            } else {
                presenter.getUi().getGoalAdapter().appendGoals(newGoals);
            }

            // The next request uses the page after this one. Loading page 2 sets currentPage to 3.
            presenter.currentPage = requestedPage + 1;
        }

        if (presenter.getUi().getGoalAdapter() != null) {
            int adapterCount = presenter.getUi().getGoalAdapter().getCount();
            // The adapter holds every item once its count equals the server's total. For example,
            // 20 loaded out of a total of 20 sets noMoreData to true, and 20 out of 35 sets it to
            // false.
            presenter.noMoreData = adapterCount == response.getTotalItems();
            if (presenter.noMoreData && presenter.getUi().getFooter() != null) {
                // 到最后一页时显示No more data
                presenter.getUi().getFooter().setNoMoreData(true);
            }
        }

        // Cleared only after the adapter and noMoreData are up to date, so a load for the next
        // page can't start partway through.
        presenter.isLoading = false;
    }

}
