/*
 * Drives paging for the enrollment list. refresh restarts at the first page and loadMore asks for
 * currentPage; both go through requestEnrolls, which allows one request at a time and none once
 * everything is loaded. Each request's EnrollCallback remembers its page. On success it replaces
 * the adapter's rows for page 1 or appends them otherwise, moves currentPage forward, and sets
 * allLoaded once the adapter count equals the server total. On failure it clears the loading flag
 * and shows either a toast or the empty view's error or content state.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import android.widget.Toast;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.libs.widget.BottomToast;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.MyEnroll;
import com.lannovik.guamu.droid.rest.model.response.ResponseMyEnroll;
import com.lannovik.guamu.droid.util.PixelUtil;

import java.util.ArrayList;

public class RecruitStatusPresenter extends BasePresenter<IRecruitStatusUI> {
    
    /**
     * Set once the adapter holds as many items as the server reports. Only refresh clears it.
     */
    private boolean allLoaded = false;
    /**
     * Blocks overlapping requests. Both callback paths clear it.
     */
    private boolean loading = false;
    private int FIRST_PAGE = 1; //第一页
    private int PAGE_SIZE = 20;
    /**
     * The next page to request. Each success sets it to the loaded page plus one, so after page 1
     * it becomes 2.
     */
    private int currentPage = FIRST_PAGE; //当前页
    private MyEnrollModel model = null;

    public MyEnrollModel getModel() {
        if (model == null) {
            model = new MyEnrollModel();
        }
        return model;
    }

    /**
     * Paging is reset before the request, so a refresh still runs after allLoaded was set. A
     * refresh that arrives while a request is still loading is dropped by requestEnrolls.
     */
    public void refresh(int category) {
        currentPage = FIRST_PAGE;
        allLoaded = false;
        requestEnrolls(category, FIRST_PAGE, PAGE_SIZE);
    }

    public void loadMore(int category) {
        requestEnrolls(category, currentPage, PAGE_SIZE);
    }

    private void requestEnrolls(int category, final int page, int pageSize) {
        // Nothing is sent without an attached UI. The footer's no-more-data mark is cleared before
        // each request.
        if (!allLoaded && !loading && getUi() != null) {
            loading = true;
            if (getUi().getFooter() != null) {
                getUi().getFooter().setNoMoreData(false);
            }
            getModel().loadMyEnrolls(category, page, pageSize, new EnrollCallback(page));
        }
    }
    
    /**
     * Each instance keeps its own request's page, so results are placed by that page rather than
     * by the shared currentPage.
     */
    public class EnrollCallback extends CallbackAdapter {
        private int page;
        
        public EnrollCallback(int page) {
            this.page = page;
        }
        
        @Override
        public void onSuccess(BaseResponse response) {
            handleEnrollResponse((ResponseMyEnroll) response);
        }
        
        @Override
        public void onFailure(NetworkError error) {
            // Cleared first so that a later refresh or loadMore can run.
            loading = false;
            if (getUi() != null) {
                getUi().hideProgress();
                getUi().stopRefreshing();
                if (getUi().getFooter() != null)
                    getUi().getFooter().hideAll();
            }
            
            //错误，空数据显示
            if (getUi() != null && getUi().getEmptyView() != null && getContext() != null) {
                // If rows are already shown, a lost connection is reported only by a short toast
                // 60 dp from the bottom, and the rows stay. With an empty list, the empty view
                // shows its error state when offline and its content state otherwise.
                if (getUi().getEnrollAdapter() != null && getUi().getEnrollAdapter().getCount() != 0) {
                    if (!NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
                        BottomToast toast = new BottomToast(getContext(), AppContext.getInstance().getString(R.string.error_network), PixelUtil.dip2px(60.0F));
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } else {
                    if (!NetworkUtils.isConnected(getContext())) {
                        getUi().getEmptyView().showError(getContext());
                    } else {
                        getUi().getEmptyView().showContent(getContext());
                    }
                }
            }
        }
        
        /**
         * getUi() and its footer must be non-null on entry, because both are used before any null
         * check.
         */
        public void handleEnrollResponse(ResponseMyEnroll response) {
            getUi().hideProgress();
            getUi().stopRefreshing();
            loading = false;
            getUi().getFooter().hideAll();
            // Moves forward even when the response is null or has no items.
            currentPage = page + 1; //page往下翻一页
            
            if (response != null) {
                if (getUi() != null && response.getItems().size() > 0) {
                    ArrayList<MyEnroll> enrolls = response.getItems();
                    if (page == FIRST_PAGE) {
                        getUi().getEnrollAdapter().setEnrolls(enrolls);
                    } else {
                        getUi().getEnrollAdapter().addEnrolls(enrolls);
                    }
                    
                    // Completion compares the adapter count with the reported total. For example,
                    // a total of 45 with a page size of 20 finishes after page 3, which brings 20
                    // + 20 + 5 rows.
                    if (getUi().getEnrollAdapter().getCount() == response.getTotalItems()) {
                        allLoaded = true;
                        if (getUi().getFooter() != null) {
                            getUi().getFooter().setNoMoreData(true);
                        }
                    }
                } else {
                    //空数据显示
                    if (getUi() != null && getUi().getEnrollAdapter() != null && response.getTotalItems() == 0) {
                        getUi().getEnrollAdapter().clearEnrolls(); //当搜索条件没有数据时，界面需要清空
                        //空列表更新EmptyView状态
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
