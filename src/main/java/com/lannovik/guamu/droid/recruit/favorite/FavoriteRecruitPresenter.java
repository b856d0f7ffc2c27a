/*
 * Drives paging and deletion for the favorites list. refresh and loadNextPage both go through
 * loadPage, which is gated by allLoaded and by the shared loading flag. deleteRecruit checks the
 * same flag, so only one page or delete request runs at a time, and a call made meanwhile is
 * refused rather than queued. PageCallback clears loading, advances currentPage, and replaces or
 * appends adapter rows.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;

import java.util.ArrayList;

public class FavoriteRecruitPresenter extends BasePresenter<IFavoriteRecruitUI> {

    private boolean allLoaded = false;
    /**
     * Package-private so that DeleteCallback can clear it. It is set when a request starts and
     * cleared only by the callbacks.
     */
    boolean loading = false;
    private int firstPage = 1;
    private int pageSize = 20;
    /**
     * Next page to request. Each successful reply sets it to requestedPage + 1, and refresh resets
     * it to firstPage.
     */
    private int currentPage = 1;
    private FavoriteRecruitModel model = null;

    public FavoriteRecruitModel getModel() {
        if (model == null) {
            model = new FavoriteRecruitModel();
        }
        return model;
    }

    public void deleteRecruit(Recruit recruit) {
        // Refused while any request is running or when there is no UI, so a second confirm cannot
        // send a duplicate.
        if (loading || getUi() == null) {
            return;
        }

        loading = true;
        getUi().showProgress();
        getModel().requestAddFavorite(recruit.getJob_id(), new DeleteCallback(this, recruit));
    }

    @Override
    public void onDestroyView() {
        // This runs before super.onDestroyView() and relies on getUi() still being set at this
        // point.
        getUi().hideProgress();
        super.onDestroyView();
    }

    public void loadNextPage() {
        // Clears any earlier no-more-data footer first; loadPage sets it again at once if
        // allLoaded is true.
        getUi().getFooter().setNoMoreData(false);
        loadPage(currentPage, pageSize);
    }

    public void refresh(boolean showLoading) {
        // Resetting currentPage and allLoaded first lets loadPage get past its allLoaded gate. A
        // request already in flight still makes this call return without loading.
        currentPage = firstPage;
        allLoaded = false;
        getUi().getFooter().hideAll();

        if (showLoading) {
            getUi().showProgress();
        }
        loadPage(firstPage, pageSize);
    }

    public void loadPage(int page, int size) {
        if (getUi() == null) {
            return;
        }

        // Once every item is loaded, the footer shows no more data and no request is sent.
        if (allLoaded) {
            getUi().getFooter().setNoMoreData(true);
            getUi().hideProgress();
            return;
        }

        // While a request is running, this only hides progress; the reply to that earlier request
        // fills the list.
        if (loading) {
            getUi().hideProgress();
            return;
        }

        loading = true;

        // The page number travels in PageCallback so that the reply knows which page it answers.
        getModel().requestCollectRecruits("1", page, size, new PageCallback(page));
    }

    public class PageCallback extends CallbackAdapter {
        private int requestedPage;

        @Override
        public void onSuccess(BaseResponse response) {
            handleResponse((ResponseRecruit) response);
        }

        public PageCallback(int requestedPage) {
            this.requestedPage = requestedPage;
        }

        @Override
        public void onFailure(final NetworkError error) {
            // Returns when there is no UI, no context, or isDestroyedState() is true. In those cases
            // loading keeps its current value.
            if (getUi() == null || getContext() == null || getUi().isDestroyedState()) {
                return;
            }

            getUi().hideProgress();
            getUi().stopRefreshing();
            loading = false;

            // If rows are already shown, a failure only hides the footer. An empty list falls back
            // to the error view when offline, or to the no-data view when online.
            if (getUi().getRecruitAdapter() != null && getUi().getRecruitAdapter().getCount() != 0) {
                if (getUi().getFooter() != null) {
                    getUi().getFooter().hideAll();
                }
            } else if (!NetworkUtils.isConnected(getContext())) {
                getUi().getEmptyView().showError(getContext());
            } else {
                getUi().getEmptyView().showContent(getContext());
            }
        }

        public void handleResponse(ResponseRecruit response) {
            if (getUi() == null || getContext() == null || getUi().isDestroyedState()) {
                return;
            }

            getUi().hideProgress();
            getUi().stopRefreshing();

            // A reply for page 2 makes the next loadNextPage ask for page 3. This happens even
            // when the page turns out to be empty.
            currentPage = requestedPage + 1;
            loading = false;

            // A null reply leaves rows and footer untouched, with loading already cleared above.
            if (response != null) {
                if (getUi().getFooter() != null) {
                    getUi().getFooter().hideAll();
                }

                ArrayList<Recruit> collectRecruitList = response.getItems();
                if (getUi() != null && collectRecruitList != null && collectRecruitList.size() > 0) {
                    if (requestedPage == firstPage) {
                        getUi().getRecruitAdapter().setRecruits(collectRecruitList);
                    } else {
                        getUi().getRecruitAdapter().appendRecruits(collectRecruitList);
                    }
                    // Loading ends when the row count equals the server's total: 20 + 20 + 5 rows
                    // against a total of 45 sets allLoaded.
                    if (getUi().getRecruitAdapter().getCount() == response.getTotalItems()) {
                        allLoaded = true;
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                } else {
                    // A missing or empty item list also marks everything as loaded, so further
                    // scrolling sends no requests.
                    allLoaded = true;
                    // 第一页为空时清除旧的行
                    if (requestedPage == firstPage) {
                        getUi().getRecruitAdapter().clearRecruits();
                    }

                    // The empty view changes only when no rows remain: error when offline, no-data
                    // when online.
                    if (getUi() != null && (getUi().getRecruitAdapter() == null || getUi().getRecruitAdapter().getCount() == 0)) {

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
