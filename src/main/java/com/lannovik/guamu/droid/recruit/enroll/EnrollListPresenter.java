/*
 * Loads enroll-list pages for the UI's job id and feeds them into the UI's adapter, footer and
 * empty view. The list presenter base decides when to call loadData. Each request carries its page
 * number in an EnrollListCallback, so the response knows whether to replace or append rows. The
 * callback also updates the inherited paging state (currentPage, noMoreData, isLoading). Failures
 * go to the base class's onLoadError with the same page number.
 */
package com.lannovik.guamu.droid.recruit.enroll;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.RecruitModel;
import com.lannovik.guamu.droid.recruit.enroll.adapter.EnrollUserAdapter;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.EnrollUserInfo;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollList;

import java.util.ArrayList;

public class EnrollListPresenter extends ListPresenter<IEnrollListUI> {

    /*============================
     Constants
     ============================*/

    public static final int PAGE_SIZE = 20;

    /*============================
     Private
     ============================*/

    private RecruitModel model;

    /**
     * Creates the model on first use and reuses it for every request after that.
     */
    private RecruitModel getModel() {
        if (null == model) {
            model = new RecruitModel();
        }

        return model;
    }

    /*============================
     Override
     ============================*/

    @Override
    protected void loadData(int pageNum, int pageSize) {
        getModel().getEnrollList(getUi().getJobId(), pageNum, pageSize, new EnrollListCallback(pageNum));
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 with 20 items.
        loadData(1, PAGE_SIZE);
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /*============================
     Public
     ============================*/

    public FooterView createFooterView(Context context, PullToRefreshListView pullToRefreshList) {
        // The footer is built with the presenter's context, not the context argument, and is
        // attached to the inner ListView.
        FooterView footer = new FooterView(getContext(), pullToRefreshList.getRefreshableView());
        pullToRefreshList.getRefreshableView().addFooterView(footer.getView());

        return footer;
    }

    public EnrollEmptyView createEmptyView() {
        // The empty view is created with no callback.
        return new EnrollEmptyView(null);
    }

    /*============================
     Callback
     ============================*/

    private class EnrollListCallback extends CallbackAdapter {

        /**
         * Page number of the request this callback answers; it picks replace or append and sets
         * the next page.
         */
        private int pageIndex;

        public EnrollListCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onSuccess(BaseResponse response) { //override
            handleResponse((ResponseEnrollList) response);
        }

        @Override
        public void onFailure(NetworkError networkError) { //override
            onLoadError(networkError, pageIndex);
        }

        public void handleResponse(ResponseEnrollList responseEnrollList) {
            // A response that arrives without a UI, body or adapter is dropped, and isLoading is
            // left unchanged.
            if (null == getUi() || null == responseEnrollList || null == getUi().getAdapter()) {
                return;
            }
            getUi().stopRefreshing();
            if (null != getUi().getFooter()) {
                getUi().getFooter().hideAll();
            }

            ArrayList<EnrollUserInfo> users = responseEnrollList.getItems();
            // An empty first page clears the rows left over from an earlier load.
            if (pageIndex == 1 && (null == users || users.size() == 0)) {
                ((EnrollUserAdapter) getUi().getAdapter()).clear();
            }
            if (null != users && users.size() > 0) {
                if (pageIndex == 1) {
                    ((EnrollUserAdapter) getUi().getAdapter()).setUsers(users);
                } else {
                    ((EnrollUserAdapter) getUi().getAdapter()).appendUsers(users);
                }
                // For example, a full page 2 sets currentPage to 3, so the next page requested is
                // 3.
                currentPage = pageIndex + 1;
            } else if (null != getUi() && null != getUi().getEmptyView() && null != getContext() &&
                    (getUi().getAdapter() == null || getUi().getAdapter().getCount() == 0)) {
                // This branch runs only when there are no rows at all: offline shows the error
                // layout, otherwise the no-data layout.
                if (!NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showError(getContext());
                } else {
                    getUi().getEmptyView().showContent(getContext());
                }
            }
            if (null != getUi().getAdapter()) {
                int count = getUi().getAdapter().getCount();
                // Paging ends when the row count equals the server total. For example, with a
                // total of "45", pages of 20, 20 and 5 give counts of 20, 40 and 45, and only the
                // third sets noMoreData.
                noMoreData = count == Integer.parseInt(responseEnrollList.getTotalItems());
                if (noMoreData && null != getUi().getFooter()) {
                    getUi().getFooter().setNoMoreData(true);
                }
            }
            // Cleared on every handled response so the next page can be requested.
            isLoading = false;
        }

    }

}
