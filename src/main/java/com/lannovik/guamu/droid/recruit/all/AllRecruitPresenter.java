/*
 * Loads the paged list of all recruits and the filter options for it, and feeds both to the list
 * UI. loadFilters stores the device position and asks for job and sort types, which
 * RecruitFilterCallback hands to the UI. loadData sends a page request with the current filters,
 * the position and the saved city. Each page request gets a RecruitPageCallback holding its
 * request number, so only the newest request's reply or failure reaches the UI. A non-empty reply
 * replaces the rows for page 1 and appends them for later pages, then moves currentPage on.
 */
package com.lannovik.guamu.droid.recruit.all;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.RecruitModel;
import com.lannovik.guamu.droid.recruit.adapter.RecruitAdapter;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;

import java.util.ArrayList;

/**
 * 全部Item
 */
public class AllRecruitPresenter extends ListPresenter<IAllRecruitUI> {
    /** 分页大小 */
    private static final int PAGE_SIZE = 20;
    /**
     * Created on first use by getRecruitService and reused for every filter and page request.
     */
    private RecruitModel recruitService;

    /**
     * Filter values sent with every page request. The setters only store them, so a new filter
     * shows after the next loadData, for example from onRefresh.
     */
    private String jobType = "0";
    private String sortType = "0";
    /**
     * Counts page requests. Each RecruitPageCallback copies it when built, and a reply whose copy
     * no longer matches is ignored. Example: page 1 goes out as request 1, a refresh sends request
     * 2, and the late reply to request 1 is then dropped.
     */
    private int latestRequest;

    /**
     * Set only by loadFilters, so requests sent before it carry 0 for both values.
     */
    private float latitude;
    private float longitude;

    private RecruitModel getRecruitService() {
        if (recruitService == null) {
            recruitService = new RecruitModel();
        }
        return recruitService;
    }

    /**
     * Adds the footer to the inner ListView of the pull-to-refresh wrapper, not to the wrapper
     * itself.
     */
    public FooterView createFooterView(Context context, PullToRefreshListView prlView) {
        FooterView footer = new FooterView(context, prlView.getRefreshableView());
        prlView.getRefreshableView().addFooterView(footer.getView());
        return footer;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which makes handleResponse replace the rows
        // instead of appending to them.
        loadData(1, PAGE_SIZE);
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void loadFilters() {
        latitude = (float) GuamuLocationManager.getInstance().getLatitude();
        longitude = (float) GuamuLocationManager.getInstance().getLongitude();
        getRecruitService().getRecruitData(new RecruitFilterCallback(this));
    }

    @Override
    protected void loadData(int page, int pageSize) {
        isLoading = true;
        // Replies to earlier requests are dropped from here on.
        latestRequest++;
        // The placeholder stays while the request runs. If no rows come back, the reply swaps it
        // for the error or content state.
        if (getUi() != null && getUi().getEmptyView() != null) {
            getUi().getEmptyView().showPlaceholder(getContext());
        }
        String city = CityUtils.loadCityInfo().getCity();

        // The callback is built after the counter has moved on, so it matches latestRequest until
        // another loadData runs.
        getRecruitService().getRecruitList("3", latitude, longitude, city, null, jobType, sortType, page, pageSize,
                new RecruitPageCallback(page));
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    public RecruitEmptyView createEmptyView() {
        return new RecruitEmptyView(null);
    }

    /**
     * Carries the page it asked for, so the reply knows whether to replace or append and where to
     * move currentPage.
     */
    private class RecruitPageCallback extends CallbackAdapter {
        private int page;
        private int request;

        @Override
        public void onSuccess(BaseResponse response) {
            if (request == latestRequest) {
                handleResponse((ResponseRecruit) response);
            }
        }

        public RecruitPageCallback(int page) {
            this.page = page;
            // Captures the counter when the callback is built; see latestRequest.
            this.request = latestRequest;
        }

        @Override
        public void onFailure(NetworkError error) {
            if (request == latestRequest) {
                // Passes the failed page on to the list base's error handling.
                onLoadError(error, page);
            }
        }

        public void handleResponse(ResponseRecruit response) {
            // Clears the loading flag and the progress, refresh and footer states before looking
            // at the items.
            isLoading = false;
            if (getUi() != null) {
                getUi().hideProgress();
                getUi().stopRefreshing();
                if (getUi().getFooter() != null) {
                    getUi().getFooter().hideAll();
                }
                ArrayList<Recruit> recruits = response.getItems();
                if (recruits != null && recruits.size() > 0) {
                    if (getUi().getAdapter() != null) {
                        if (page == 1) {
                            ((RecruitAdapter) getUi().getAdapter()).setRecruits(recruits);
                        } else {
                            ((RecruitAdapter) getUi().getAdapter()).appendRecruits(recruits);
                        }
                    }
                    // Next page to ask for. A successful page 2 sets it to 3.
                    currentPage = page + 1;
                } else if (getUi() != null && getUi().getEmptyView() != null && getContext() != null) {
                    // Page 1 drops the old rows; then offline shows the error state, otherwise the
                    // empty content.
                    if (page == 1 && getUi().getAdapter() != null) {
                        ((RecruitAdapter) getUi().getAdapter()).clearRecruits();
                    }
                    // The empty view is used only when no rows remain. If rows are still shown, an
                    // empty page may mean the end of the list.
                    if (getUi().getAdapter() == null || getUi().getAdapter().getCount() == 0) {
                        if (!NetworkUtils.isConnected(getContext())) {
                            getUi().getEmptyView().showError(getContext());
                        } else {
                            getUi().getEmptyView().showContent(getContext());
                        }
                    } else {
                        int count = getUi().getAdapter().getCount();
                        // The list has ended when the shown rows equal the server's total, for
                        // example 40 rows shown and a total of 40. Any other count leaves
                        // noMoreData false.
                        noMoreData = count == response.getTotalItems();
                        if (noMoreData && getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                }
            }
        }
    }
}
