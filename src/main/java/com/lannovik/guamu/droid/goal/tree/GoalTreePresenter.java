/*
 * Presenter for the goal list screen: it pages goals from GoalModel into the UI's goal adapter,
 * loads single goals and contact details, and deletes goals after a confirmation dialog. The
 * paging fields are shared with the inner GoalsCallback: loadGoals sets loading, and the callback
 * clears it and advances nextPage. Each reply goes to its own callback class, which checks that
 * the UI is still alive before touching it.
 */
package com.lannovik.guamu.droid.goal.tree;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.message.MessageManager;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.rest.model.response.ResponseQueryHasNewNotification;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GoalTreePresenter extends BasePresenter<IGoalTreeUI> {
    /**
     * Set once the adapter holds as many goals as the server's total; after that loadGoals sends
     * no more requests until refresh clears it.
     */
    private boolean allLoaded = false;
    /**
     * True while a page request is in flight, so a second loadGoals call, including one made by
     * refresh, is ignored rather than queued.
     */
    private boolean loading = false;
    /**
     * Page that loadNextPage requests; set to page + 1 by each successful reply that reaches a
     * live UI.
     */
    private int nextPage = FIRST_PAGE;

    public static final int PAGE_SIZE = 20;
    public static final int FIRST_PAGE = 1;

    private GoalModel api;

    private GoalModel getApi() {
        if (api == null) {
            api = new GoalModel();
        }
        return api;
    }

    public void loadGoal(long id) {
        getApi().getGoal(String.valueOf(id), new GoalCallback(this));
    }

    /**
     * Resets paging so that the first page replaces the adapter contents; if a request is still
     * loading, the fields are reset but no new request is sent.
     */
    public void refresh() {
        allLoaded = false;
        nextPage = FIRST_PAGE;
        loadGoals(FIRST_PAGE, PAGE_SIZE);
    }

    public void loadNextPage() {
        loadGoals(nextPage, PAGE_SIZE);
    }

    protected void loadGoals(final int page, int pageSize) {
        if (!loading) {
            if (!allLoaded) {
                loading = true;
                getApi().getMyGoals(page, pageSize, new GoalsCallback(page));
            }
        }
    }


    /**
     * Remembers the page it asked for, because the reply uses it to choose between replacing the
     * list (first page) and appending (later pages), and to compute nextPage.
     */
    private class GoalsCallback extends CallbackAdapter {
        private int page;

        @Override
        public void onSuccess(BaseResponse response) {
            onGoalsLoaded((ResponseGetGoals) response);
        }

        public GoalsCallback(int page) {
            this.page = page;
        }


        @Override
        public void onFailure(NetworkError e) {
            loading = false;

            if (getUi() == null || getContext() == null || getUi().isDestroyedState()) return;

            getUi().hideProgress();

            getUi().stopRefreshing();
            // With an empty adapter, the empty view shows an error when offline and showContent
            // otherwise; a non-empty list keeps its goals.
            if (getUi() != null && getUi().getGoalAdapter() != null && getUi().getGoalAdapter().getCount() == 0
                    && getUi().getEmptyView() != null && getContext() != null) {
                if (!NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showError(getContext());
                } else {
                    getUi().getEmptyView().showContent(getContext());
                }
            }
        }

        public void onGoalsLoaded(ResponseGetGoals data) {
            ArrayList<Goal> newGoals = data.getItems();

            int totalItems = data.getTotalItems();
            if (getUi() != null && getUi().getGoalAdapter() != null) {
                getUi().getGoalAdapter().setTotalCount(totalItems);
            }

            // Cleared before the UI check, as on failure, so later pages can still be requested.
            loading = false;

            if (getUi() == null || getContext() == null || getUi().isDestroyedState()) return;

            getUi().hideProgress();

            // nextPage moves only when the UI is alive; a reply dropped by the check above leaves
            // it unchanged, so the same page is requested again.
            nextPage = page + 1;
            getUi().stopRefreshing();
            if (newGoals != null && newGoals.size() > 0) {
                if (page == FIRST_PAGE) {
                    if (getUi().getGoalAdapter() != null) {
                        getUi().getGoalAdapter().setGoals(newGoals);
                    }

                    if (getUi() != null && getUi().getEmptyView() != null) {
                        getUi().getEmptyView().hideAllViews();
                    }

                } else {
                    getUi().getGoalAdapter().appendGoals(newGoals);
                }

                getUi().onGoalsLoaded(newGoals);
                if (getUi().getGoalAdapter() != null && getUi().getGoalAdapter().getCount() != 0) {
                    // Example: total 45 and page size 20; pages 1 and 2 leave 40 goals, page 3
                    // adds 5, the count equals 45, so allLoaded is set and the footer shows no
                    // more data.
                    if (getUi().getGoalAdapter().getCount() == data.getTotalItems()) {
                        allLoaded = true;
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }

                } else {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(getContext());
                    }
                }

            } else {
                // An empty page keeps any goals already shown; the empty view is switched only
                // when the adapter is empty.
                if (getUi().getGoalAdapter() != null && getUi().getGoalAdapter().getCount() != 0) {
                    // do nothing
                } else {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(getContext());
                    }
                }
            }
        }
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    public void loadContacts() {
        getApi().getUserContactDetails(new ContactCallback(this));
    }

    public void deleteGoal(Goal goal) {
        getApi().deleteGoal(goal, new GoalDeleteCallback(this, goal));
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Registered here and unregistered in onDestroyView, so events reach onEventMainThread
        // only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty handler; greenrobot EventBus lets register succeed only for a subscriber with at least
     * one public onEvent method, and this is the presenter's.
     */
    public void onEventMainThread(ResponseQueryHasNewNotification message) {
    }

    public void clearNotifications() {
        MessageManager.getInstance().checkHasNewNotification();
    }

    // Asks for confirmation before deleting the long-pressed goal.
    public boolean onGoalLongClick(AdapterView<?> parent, View view, int position, long id, int pos) {
        // Returning false leaves long clicks on other views unhandled, so other listeners can act
        // on them.
        if (view.getId() != R.id.llGoal) {
           return false;
        }

        // An out-of-range position still consumes the click but opens no dialog; with 3 goals,
        // only pos 0 to 2 pass.
        if (getUi().getGoalAdapter() == null || pos < 0 || pos > (getUi().getGoalAdapter().getCount() - 1)) {
            return true;
        }

        CharSequence title = getContext().getText(R.string.popup_title_info);
        CharSequence msg = getContext().getText(R.string.msg_confirm_delete_goal);
        CharSequence confirmText = getContext().getText(R.string.btn_delete);
        CharSequence cancelText = getContext().getText(R.string.btn_cancel);

        DialogUtil.DialogItem ok = new DialogUtil.DialogItem(confirmText, null);
        DialogUtil.DialogItem cancel = new DialogUtil.DialogItem(cancelText, null);

        // The listener gets pos, not position, and reads the goal from the adapter only when the
        // user confirms.
        DeleteConfirmListener deleteListener = new DeleteConfirmListener(this, pos);

        DialogUtil.showMessageBox(getContext(), title, msg, ok, cancel, deleteListener, null);
        return true;
      }
    }
