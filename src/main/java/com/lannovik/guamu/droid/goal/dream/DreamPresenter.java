/*
 * Drives the dream feed list: it loads pages of system and friend events through DreamModel and
 * writes them into the DreamListAdapter that the IDreamUI exposes. Page 1 replaces the rows and
 * later pages append. EventsCallback updates the inherited currentPage, isLoading and noMoreData
 * after each success. Taps open goal or milestone details, and one event can be fetched again to
 * update its row when a detail screen returns. Tourists skip notification checks and single-event
 * fetches.
 */
package com.lannovik.guamu.droid.goal.dream;

import android.content.Intent;
import android.os.Bundle;

import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.goal.DreamListAdapter;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.message.MessageManager;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetEvents;

import java.util.ArrayList;

public class DreamPresenter extends ListPresenter<IDreamUI> {

    /**
     * Rows per request; onRefresh also uses it for page 1.
     */
    private static final int PAGE_SIZE = 20;
    private DreamModel dreamModel;


    /**
     * The model is created on first use and reused for the presenter's lifetime.
     */
    private DreamModel getModel() {
        if (dreamModel == null) {
            dreamModel = new DreamModel();
        }
        return dreamModel;
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    protected void loadData(int page, int pageSize) {
        // Set before the request; the success path clears it at the end of handleEvents.
        isLoading = true;

        // The callback keeps the page number so the response knows whether to replace or append
        // rows.
        getModel().loadEvents(page, pageSize, new EventsCallback(page));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        if (!UserStore.getInstance().isTourist()) {
            clearUnreadMessages();
        }
        loadData(1, PAGE_SIZE);
    }

    public void fetchEventItem(RequestItemFromDreamList requestItem) {
        if (!UserStore.getInstance().isTourist()) {
            getModel().loadItemFromList(requestItem, new ItemFromListCallback(this));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only asks MessageManager to check for new notifications.
     */
    public void clearUnreadMessages() {
        MessageManager.getInstance().checkHasNewNotification();
    }

    public void openEventDetail(BaseActivity activity, int position) {
        // The index must lie in 0..count-1; with 5 events, 0 to 4 pass, while header or footer
        // taps that map outside this range are ignored.
        if (getUi() == null
                || getUi().getAdapter() == null
                || position > getUi().getAdapter().getCount() - 1
                || position < 0 || activity == null) {
            return;
        }

        PeopleEvent eventItem = ((DreamListAdapter) getUi().getAdapter()).getEvent(position);
        // Goals open goal details with full objects. Any other type opens milestone details by
        // ids. Both paths pass param_event_id and request REQUEST_CODE, so the row can be fetched
        // again on return.
        if (eventItem.getType() == PeopleEvent.EVENT_TYPE_GOAL) {
            Intent intent = new Intent(activity, GoalDetailsActivity.class);
            intent.putExtra("param_goal", eventItem.toGoal());
            intent.putExtra("param_contact", eventItem.toContact());
            RequestItemFromDreamList item = new RequestItemFromDreamList();
            item.setId(eventItem.getId());
            item.setType(eventItem.getType());
            intent.putExtra("param_event_id", item);
            activity.startActivityForResult(intent, DreamListAdapter.REQUEST_CODE);
        } else {
            Intent intent = new Intent(activity, MilestoneDetailActivity.class);
            intent.putExtra("param_milestone_id", eventItem.toMilestone().getId());
            intent.putExtra("param_goal_id", eventItem.getGoalId());
            intent.putExtra("param_contact_id", eventItem.getCreatorId());
            RequestItemFromDreamList item = new RequestItemFromDreamList();
            item.setId(eventItem.getId());
            item.setType(eventItem.getType());
            intent.putExtra("param_event_id", item);
            activity.startActivityForResult(intent, DreamListAdapter.REQUEST_CODE);
        }

    }


    /**
     * One instance per request, holding the page it asked for.
     */
    private class EventsCallback extends CallbackAdapter {
        private int page;

        public EventsCallback(int page) {

            this.page = page;
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            handleEvents((ResponseGetEvents) baseResponse);
        }

        @Override
        public void onFailure(NetworkError networkError) {
            onLoadError(networkError, page);
        }

        public void handleEvents(ResponseGetEvents responseEvent) {
            if (getUi() == null) {
                return;
            }
            // The progress indicator, pull-to-refresh state and footer are reset before the rows
            // change.
            getUi().hideProgress();
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }

            // A null or empty list on page 1 clears any existing rows; on a later page it changes
            // nothing and currentPage stays put.
            ArrayList<PeopleEvent> items = responseEvent.getItems();
            if (items != null && items.size() > 0) {
                if (page == 1) {
                    if (getUi().getAdapter() != null) {
                        ((DreamListAdapter) getUi().getAdapter()).setEvents(items);
                    }
                } else if (getUi().getAdapter() != null) {
                    ((DreamListAdapter) getUi().getAdapter()).appendEvents(items);
                }
                // Advances only when rows arrived; for example, a full page 1 makes the next
                // request page 2.
                currentPage = page + 1;

            } else if (page == 1 && getUi().getAdapter() != null && getUi().getAdapter().getCount() > 0) {
                ((DreamListAdapter) getUi().getAdapter()).setEvents(new ArrayList<PeopleEvent>());
            }


            // Used only when the list has no rows: offline shows the error state, and online hands
            // the empty result to showContent.
            if (getUi() != null && getUi().getEmptyView() != null && getContext() != null) {
                if (getUi().getAdapter() == null || getUi().getAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(getContext());
                    }
                }
            }

            if (getUi().getAdapter() != null) {
                int count = getUi().getAdapter().getCount();
                // Compares adapter rows with the server's total; for example, with a total of 45,
                // pages of 20, 20 and 5 reach 45 and stop paging.
                noMoreData = count == responseEvent.getTotalItems();
                if (noMoreData && getUi().getFooter() != null) {
                    getUi().getFooter().setNoMoreData(true);
                }
            }
            isLoading = false;
        }
    }
}
