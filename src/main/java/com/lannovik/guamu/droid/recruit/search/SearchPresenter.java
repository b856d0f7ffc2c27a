/*
 * Loads search results for ISearchUI page by page and pushes them into its RecruitAdapter. search
 * stores the keyword and calls onRefresh, which shows progress and asks loadData for page 1 in the
 * saved city. A request counter lets only the reply to the newest request touch the list, footer
 * and empty view, so a slow reply for an older keyword cannot overwrite newer results. Page 1
 * replaces the rows and later pages append. The footer shows that nothing more is available once
 * the row count equals the server's total.
 */
package com.lannovik.guamu.droid.recruit.search;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.RecruitModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;

import java.util.ArrayList;

public class SearchPresenter extends ListPresenter<ISearchUI> {

    private static final int PAGE_SIZE = 20;
    private RecruitModel repository;
    private String keyword;
    /**
     * Raised once per loadData; each callback keeps the value from its own creation and compares
     * it on reply.
     */
    private int latestRequest;

    private RecruitModel getRepository() {
        if (repository == null) {
            repository = new RecruitModel();
        }
        return repository;
    }

    /**
     * Builds the footer on the list's inner ListView and attaches it straight away through the UI,
     * so a UI must already be attached here.
     */
    public FooterView createListFooterHelper(Context context, PullToRefreshListView listView) {
        FooterView listFooterHelper = new FooterView(context, listView.getRefreshableView());
        getUi().setRefreshListViewFooterView(listFooterHelper.getView());
        return listFooterHelper;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a UI there is nowhere to show progress or results, so no request is made.
        if (getUi() == null) {
            return;
        }
        getUi().showProgress();
        loadData(1, PAGE_SIZE);
    }

    @Override
    protected void loadData(int targetPage, int pageSize) {
        // Set before the request and cleared in handleResponse or on the branch below that has no
        // city code.
        this.isLoading = true;
        if (getUi() != null && getUi().getEmptyView() != null) {
            getUi().getEmptyView().hideAllViews();
        }
        // Replies to earlier requests are dropped from here on.
        latestRequest++;
        // Without a city code no request is made; the progress and refresh indicators are hidden
        // and loading ends.
        String cityCode = CityUtils.loadCityInfo().getCityCode();
        if (!StringUtils.isNullOrEmpty(cityCode)) {
            // The callback is created after the counter is raised, so it captures this request's
            // number.
            this.getRepository().searchRecruits(keyword, cityCode, targetPage, pageSize, new ResultCallback(targetPage));
        } else {
            getUi().hideProgress();
            getUi().stopRefreshing();
            this.isLoading = false;
        }
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    public SearchEmptyView createEmptyView() {
        // Passes no callback; the empty view's own onClick ignores taps anyway.
        return new SearchEmptyView(null);
    }

    private class ResultCallback extends CallbackAdapter {

        private int page;
        private int request;

        public ResultCallback(int page) {
            this.page = page;
            // If search "a" makes request 1 and search "b" then makes request 2, a late reply to
            // request 1 no longer matches latestRequest and is dropped.
            this.request = latestRequest;
        }

        @Override
        public void onSuccess(BaseResponse responseObj) {
            handleResponse((ResponseRecruit) responseObj);
        }

        @Override
        public void onFailure(NetworkError error) {
            // Failures from outdated requests are ignored; current ones go to onLoadError with the
            // page that failed.
            if (request != latestRequest) {
                return;
            }
            onLoadError(error, page);
        }

        public void handleResponse(ResponseRecruit response) {
            if (getUi() == null || request != latestRequest) {
                return;
            }
            getUi().hideProgress();
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }

            ArrayList<Recruit> recruitList = response.getItems();
            // A non-empty page advances currentPage to the following page; loading page 1 sets it
            // to 2.
            if (recruitList != null && recruitList.size() > 0) {
                if (page == 1) {
                    if (getUi().getAdapter() != null) {
                        ((RecruitAdapter) getUi().getAdapter()).setRecruits(recruitList);
                    }
                } else {
                    if (getUi().getAdapter() != null) {
                        ((RecruitAdapter) getUi().getAdapter()).appendRecruits(recruitList);
                    }
                }

                currentPage = page + 1;
            } else {
                // An empty page 1 clears existing rows only if there are any. An empty later page
                // leaves the rows and currentPage as they were.
                if (page == 1) {
                    if (getUi().getAdapter() != null && getUi().getAdapter().getCount() > 0) {
                        ((RecruitAdapter) getUi().getAdapter()).setRecruits(new ArrayList<Recruit>());
                    }
                }
            }

            // 检查内容是否为空
            if (getUi() != null && getUi().getEmptyView() != null && getContext() != null && (getUi().getAdapter() == null || getUi().getAdapter()
                    .getCount() == 0)) {
                // With no rows left, being offline shows the error placeholder; being online shows
                // the no-results one.
                if (!NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showError(getContext());
                } else {
                    getUi().getEmptyView().showContent(getContext());
                }
            }

            if (getUi().getAdapter() != null) {
                int loadedCount = getUi().getAdapter().getCount();
                // With a total of 45, pages of 20, 20 and 5 give 45 rows and set noMoreData to
                // true. The footer is only switched on here and never switched back off.
                noMoreData = (loadedCount == response.getTotalItems());
                if (noMoreData) {
                    // 没有更多数据
                    if (getUi().getFooter() != null) {
                        getUi().getFooter().setNoMoreData(true);
                    }
                }
            }

            // Reached only for the newest request's reply, since outdated replies return earlier.
            isLoading = false;
        }
    }
}
