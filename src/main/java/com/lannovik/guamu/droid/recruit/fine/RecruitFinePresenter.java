/*
 * Presents a paged list of recruits and lets the user favorite or ignore the recruit at a list
 * position. loadPage marks a request in flight, shows progress and asks RecruitFineModel for a
 * page. RecruitListCallback clears the flag, fills the UI and advances currentPage. retry starts
 * another load only when hasMore is set and no load is running. favorite and cancelFavorite map a
 * list position, which counts a header row, to an adapter item, then send its job id with
 * FavoriteToastCallback or RecruitStateCallback.
 */
package com.lannovik.guamu.droid.recruit.fine;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.util.PixelUtil;

public class RecruitFinePresenter extends BasePresenter<IRecruitFineUI> {

    /**
     * Created on first use by getRecruitApi.
     */
    private RecruitFineModel recruitApi;

    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;

    /**
     * Next page to request; after every response it becomes the answered page plus one, and a
     * failure leaves it unchanged.
     */
    private int currentPage = FIRST_PAGE;

    private boolean loading = false;

    private boolean hasMore = true;

    private RecruitFineModel getRecruitApi() {
        if (recruitApi == null) {
            recruitApi = new RecruitFineModel();
        }
        return recruitApi;
    }

    public void loadFirstPage() {
        // Loads the page held in currentPage, which is FIRST_PAGE only until a response has
        // arrived.
        loadPage(currentPage, PAGE_SIZE);
    }

    private void loadPage(int page, int pageSize) {
        // Set before the request so retry will not start a second load. getUi() is called here
        // without a null check, so a UI must be attached.
        this.loading = true;
        getUi().showProgress();
        getRecruitApi().loadRecruitFine(page, pageSize, new RecruitListCallback(page));
    }

    /**
     * 取消收藏
     */
    public void cancelFavorite(int position) {
        if (getUi() != null && getUi().getAdapter() != null) {
            // 兼容listview的header
            if (position > 0 && position <= getUi().getAdapter().getCount()) {
                position--;
            }
            // Positions 1..count shift down by one to skip the header, and 0 stays 0. With 5
            // items, position 3 becomes item 2 and position 6 fails this check.
            if (position >= 0 && position < getUi().getAdapter().getCount()) {
                Object item = getUi().getAdapter().getItem(position);
                if (item != null && item instanceof Recruit) {
                    Recruit recruit = (Recruit) item;
                    getRecruitApi().ignoreRecruit(recruit.getJob_id(), new RecruitStateCallback(this));
                }
            }
        }
    }

    /**
     * 收藏某个position的岗位
     */
    public void favorite(int position) {
        if (getUi() != null && getUi().getAdapter() != null) {
            // 兼容listview的header
            if (position > 0 && position <= getUi().getAdapter().getCount()) {
                position--;
            }
            if (position >= 0 && position < getUi().getAdapter().getCount()) {
                Object item = getUi().getAdapter().getItem(position);
                if (item != null && item instanceof Recruit) {
                    // 100dp converted to pixels for the toast's offset.
                    int toastOffset = PixelUtil.dip2px(100);
                    final Recruit recruit = (Recruit) item;
                    // Both texts are read now, while the context is at hand, so the callback only
                    // has to pick one.
                    final String successMessage = getContext().getString(R.string.recruit_fine_favorite_success);
                    final String failureMessage = getContext().getString(R.string.recruit_fine_favorite_failure);
                    getRecruitApi().addFavorite(recruit.getJob_id(),
                            new FavoriteToastCallback(this, failureMessage, toastOffset, successMessage));
                }
            }
        }
    }

    public void retry(int position) {

        // With pages left, a new load starts unless one is running; once the last page is known,
        // the empty view is shown instead.
        if (hasMore) {
            if (!loading) {
                loadPage(currentPage, PAGE_SIZE);
            }
        } else {

            if (getUi() != null) {

                getUi().showEmptyView();
            }
        }
    }

    private class RecruitListCallback extends CallbackAdapter<ResponseRecruit> {

        private int page;

        public RecruitListCallback(int page) {
            this.page = page;
        }

        @Override
        public void onFailure(NetworkError error) {
            // Failure leaves currentPage as it was, so the next retry asks for the same page.
            if (getUi() != null) {
                getUi().hideProgress();
            }
            loading = false;
            if (getUi() != null) {
                getUi().showEmptyViewForPage(currentPage);
            }
        }

        @Override
        public void onSuccess(ResponseRecruit response) {
            handleResponse(response);
        }

        public void handleResponse(ResponseRecruit response) {
            if (getUi() != null) {
                getUi().hideProgress();
            }
            loading = false;
            if (getUi() != null && response.getItems() != null) {
                if (page == FIRST_PAGE) {
                    // The total count is shown only for the first page.
                    getUi().setCountText(String.valueOf(response.getTotalItems()));
                }
                // Replaces the adapter with one holding only this page's items. The hasMore check
                // below counts items already passed: page 2 with 15 items and 40 in total gives 20
                // + 15 = 35 < 40, so more remain.
                getUi().setAdapter(new RecruitFineAdapter(getContext(), response.getItems()));
                // 是否还有剩余的岗位
                hasMore = ((page - 1) * PAGE_SIZE + response.getItems().size() < response.getTotalItems());
                // 显示空页面
                if (response.getItems().size() == 0) {
                    getUi().showEmptyView();
                } else {
                    getUi().showContent();
                }
            } else if (getUi() != null) {
                // Reached when items is null. Like every path here, it is followed by currentPage
                // moving to page + 1; for example, answering page 1 sets it to 2.
                getUi().showEmptyViewForPage(currentPage);
            }

            // 更新页数
            currentPage = page + 1;
        }
    }

    /**
     * 析构
     */
    @Override
    public void onDestroyView() {
        // Progress is hidden before handing over to the base class, while getUi() still reaches
        // the screen.
        if (getUi() != null) {
            getUi().hideProgress();
        }
        super.onDestroyView();
    }
}
