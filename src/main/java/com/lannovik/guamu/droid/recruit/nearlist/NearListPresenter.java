/*
 * Loads nearby recruit listings page by page into the UI's adapter, fetching each page through
 * NearListModel and tracking which page comes next, whether a request is in flight and whether the
 * end has been reached. refresh starts again from the first page, while loadCurrentPage continues
 * from currentPage, which the callback moves to page + 1 after each response. The callback
 * replaces the adapter's items for the first page and appends them for later pages. It marks the
 * end once the adapter count equals the server's total. When the list is left empty, the empty
 * view shows its error state if the device is offline and its content state otherwise.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;

import java.util.ArrayList;

public class NearListPresenter extends BasePresenter<INearUI> {

    /**
     * Set once the adapter holds as many items as the server reports in total; while true,
     * loadPage only shows the no-more-data footer, and only refresh clears it.
     */
    private boolean isEnd = false;
    /**
     * True from the moment a request is sent until either callback path clears it; any loadPage
     * call made in between is dropped without a request.
     */
    private boolean loading = false;
    private int firstPage = 1;
    private int pageSize = 20;
    /**
     * Next page for loadCurrentPage to request; after page 1 succeeds it becomes 2.
     */
    private int currentPage = 1;

    private NearListModel repository = null;

    /**
     * Created lazily on first use, so every page request goes through the same model instance.
     */
    public NearListModel getRepository() {
        if (repository == null) {
            repository = new NearListModel();
        }
        return repository;
    }

    public void loadCurrentPage(String city, double longitude, double latitude) {
        loadPage(city, longitude, latitude, currentPage, pageSize);
    }

    public void refresh(String city, double longitude, double latitude) {
        // Paging state is reset before the UI check, so it is cleared even when no request can be
        // sent.
        currentPage = firstPage;
        isEnd = false;
        if (getUi() != null && getContext() != null && !getUi().isDestroyedState()) {
            loadPage(city, longitude, latitude, firstPage, pageSize);
        }
    }

    public void loadPage(String city, double longitude, double latitude, int page, int pageSize) {

        if (isEnd) {
            getUi().getFooter().setNoMoreData(true);
            return;
        }
        if (!loading) {
            if (getUi() != null) {
                getUi().getFooter().setNoMoreData(false);
                loading = true;
                // The requested page is carried into the callback so that the response can tell
                // whether to replace or append items and which page comes next.
                getRepository().loadNearRecruits("1", city, longitude, latitude, null, null, page, pageSize, new NearListPageCallback(page));
            }
        }

    }

    /**
     * An inner, non-static class, so it writes the presenter's loading, currentPage and isEnd
     * fields directly.
     */
    public class NearListPageCallback extends CallbackAdapter {
        private int page;

        public NearListPageCallback(int page) {
            this.page = page;
        }

        @Override
        public void onFailure(NetworkError error) {
            // currentPage is left unchanged on failure, so a later loadCurrentPage asks for the
            // same page again.
            loading = false;
            if (getUi() != null && getContext() != null && !getUi().isDestroyedState()) {
                getUi().stopRefreshing();
                // Items already on screen are kept on failure; the empty view is switched only
                // when the list has nothing to show.
                if (getUi().getNearAdapter() == null || getUi().getNearAdapter().getCount() == 0) {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(getContext());
                    }
                }
            }
        }

        @Override
        public void onSuccess(BaseResponse response) {
            handleRecruits((ResponseRecruit) response);
        }

        public void handleRecruits(ResponseRecruit recruits) {
            loading = false;
            // Advanced before the UI check, so the page count moves on even if the screen has gone
            // away.
            currentPage = page + 1;
            if (getUi() != null && getContext() != null && !getUi().isDestroyedState()) {
                getUi().stopRefreshing();
                if (recruits != null) {

                    if (getUi().getFooter() != null) {
                        getUi().getFooter().hideAll();
                    }

                    ArrayList<Recruit> items = recruits.getItems();
                    if (items != null && items.size() > 0) {
                        if (page == firstPage) {
                            getUi().getNearAdapter().setItems(items);
                        } else {
                            getUi().getNearAdapter().addItems(items);
                        }
                        // Only an exact match ends paging: with a total of 45 and a page size of
                        // 20, the counts go 20, 40, 45, and the third page sets isEnd.
                        if (getUi().getNearAdapter().getCount() == recruits.getTotalItems()) {
                            isEnd = true;
                            if (getUi().getFooter() != null) {
                                getUi().getFooter().setNoMoreData(true);
                            }
                        }
                    } else {
                        // An empty first page clears any old items; an empty later page leaves the
                        // loaded items in place.
                        if (page == firstPage) {
                            getUi().getNearAdapter().setItems(new ArrayList<Recruit>());
                        }
                        if (!NetworkUtils.isConnected(getContext())) {
                            getUi().getEmptyView().showError(getContext());
                        } else {
                            getUi().getEmptyView().showContent(getContext());
                        }
                    }
                }
            }
        }

    }

}
