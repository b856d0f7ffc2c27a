/*
 * Drives paged loading for a list screen and hands the actual work to subclasses. loadNextPage
 * shows the footer's loading row and calls loadData with currentPage and getPageSize; refresh
 * hides the footer, calls onRefresh and stores the time under getPageKey, which the pull header
 * later shows as an elapsed-time label. isLoading is the shared guard: it is set before loadData,
 * and in this class only onLoadError clears it. currentPage and noMoreData are read here but never
 * changed here.
 */
package com.lannovik.guamu.droid.app.mvp.list;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.libs.widget.BottomToast;
import com.lannovik.guamu.droid.util.PixelUtil;

/**
 * 列表Presenter基类。
 * <p/>
 * 该类封装了对列表的一般性操作，并通过回调的方式推送到子类执行，其他操作由子类负责。
 *
 * @param <U> {@link IListUI}
 */
public abstract class ListPresenter<U extends IListUI> extends BasePresenter<U>
        implements PullToRefreshBase.OnPullEventListener<ListView> {

    protected static final int DEFAULT_PAGE_SIZE_FLAG = 1;
    /**
     * If refresh is called during a load, the pull indicator is stopped after this many
     * milliseconds instead.
     */
    private static final int POST_DELAY_MS = 100;
    /**
     * While true, loadNextPage does nothing and refresh only schedules the delayed stop.
     */
    public boolean isLoading = false;
    public int currentPage = 1;
    public boolean noMoreData = false;

    /**
     * 加载下一页。
     */
    public void loadNextPage() {
        if (getUi() != null && !isLoading) {
            if (noMoreData) {
                getUi().getFooter().setNoMoreData(true);
            } else {
                // Set before loadData so a second scroll-triggered call while the request runs is
                // ignored.
                isLoading = true;
                getUi().getFooter().setNoMoreData(false);
                loadData(currentPage, getPageSize());
            }
        }
    }

    /**
     * 刷新。
     */
    public void refresh() {

        if (getUi() != null && !isLoading) {
            getUi().getFooter().hideAll();
            onRefresh();
            // Written when the refresh starts, not when its data arrives.
            PreferenceHelper.getInstance().putLong(getPageKey(), System.currentTimeMillis());

        } else {
            // 如果现在正在加载列表，则延时关闭刷新。
            AppContext.getInstance().getMainHandler().postDelayed(new RefreshRunnable(this), POST_DELAY_MS);
        }

    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        // Only a pull from the top that enters PULL_TO_REFRESH updates the label, so the time
        // shown is computed once per gesture.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START && state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastRefreshLabel());
        }
    }

    /**
     * The concrete class name, so each list type keeps its own refresh time; instances of one
     * class share it.
     */
    protected String getPageKey() {
        return this.getClass().getName();
    }

    protected CharSequence getLastRefreshLabel() {
        // With nothing stored the default is now, so a never-refreshed page shows the moment text.
        long pageLastUpdate = PreferenceHelper.getInstance().getLong(getPageKey(), System.currentTimeMillis());
        long now = System.currentTimeMillis();
        long passMs = now - pageLastUpdate;
        String lastRefreshHintStr = "";

        // For example 150000 ms is over a minute and under an hour, so it shows 150000 / 60000 = 2
        // minutes; exactly one hour shows 1 hour and exactly one day shows 24 hours.
        if (passMs <= MILLIS_PER_MINUTE) {
            lastRefreshHintStr = AppContext.getInstance().getString(R.string.last_refresh_millis_moment);
        } else if (passMs < MILLIS_PER_HOUR) {
            lastRefreshHintStr = String.format(AppContext.getInstance().getString(R.string.last_refresh_millis_minute),
                    passMs / MILLIS_PER_MINUTE);
        } else if (passMs <= MILLIS_PER_DAY) {
            lastRefreshHintStr = String.format(AppContext.getInstance().getString(R.string.last_refresh_millis_hour),
                    passMs / MILLIS_PER_HOUR);
        } else {
            lastRefreshHintStr = String.format(AppContext.getInstance().getString(R.string.last_refresh_millis_day),
                    passMs / MILLIS_PER_DAY);
        }
        return lastRefreshHintStr;
    }

    /**
     * 显示网络异常提示。
     */
    protected void showNetworkErrorToast() {
        BottomToast baseToast = new BottomToast(getContext(), AppContext.getInstance()
                .getString(R.string.error_network), PixelUtil.dip2px(60.0F));
        baseToast.setDuration(Toast.LENGTH_SHORT);
        baseToast.show();
    }

    public void onLoadError(NetworkError mError, int retryCount) {
        if (getUi() != null) {
            getUi().hideProgress();
            getUi().stopRefreshing();
            if (getUi().getFooter() != null) {
                getUi().getFooter().hideAll();
            }
        }
        isLoading = false;
        updateEmptyState();
    }

    /**
     * 刷新空状态视图。
     */
    protected void updateEmptyState() {
        if (getUi() != null && getContext() != null && getUi().getEmptyView() != null) {
            // An empty list shows the error view when offline and the content view when online; a
            // non-empty list keeps its rows and only gets a toast when offline.
            if (getUi().getAdapter() != null && getUi().getAdapter().getCount() == 0) {
                if (!NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showError(getContext());
                } else {
                    getUi().getEmptyView().showContent(getContext());
                }
            } else {
                if (!NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
                    showNetworkErrorToast();
                }
            }
        }
    }

	/*=============================================以下为抽象方法，直接回调给子类，具体子类实现=============================================*/

    protected abstract void loadData(int currentPage, int pageSize);

    public abstract void onRefresh();

    protected abstract int getPageSize();

    /**
     * Each constant is built from the one above, so static initialization needs this order: 60000,
     * 3600000 and 86400000 ms.
     */
    private static int MILLIS_PER_MINUTE = 60 * 1000;

    private static int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    private static int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

}
