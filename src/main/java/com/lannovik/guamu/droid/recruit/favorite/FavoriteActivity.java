/*
 * Shows a pull-to-refresh list driven by FavoritePresenter, which initView starts with load(true)
 * once every view is wired. Pulling down calls load(false) and stamps the last-updated label and
 * stored refresh time, keyed by class name. Reaching the last item calls loadMore. The presenter
 * reports back through onRefreshDone and the adapter, footer and empty-view getters. Tapping a row
 * opens the recruit detail screen for a result, and coming back from it reloads with load(true).
 * Long-pressing a row shows a delete confirmation handled by DeleteFavoriteListener.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.MvpActivity;
import com.lannovik.guamu.droid.app.mvp.list.FooterViewHelper;
import com.lannovik.guamu.droid.app.storage.sp.SpTimeStore;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.EmptyViewHelper;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.statistic.StatisticTracker;
import com.lannovik.guamu.droid.util.time.DateFormatUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * 收藏界面
 */
public class FavoriteActivity extends MvpActivity
        implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        IFavoriteUI
{
    /**
     * The detail screen's request code. Any result for it reloads the list, since onActivityResult
     * ignores resultCode.
     */
    private static final int REQUEST_CODE_DETAIL = 500;

    private TitleBar titleBar;
    private PullToRefreshListView pullListView;
    private FavoriteAdapter favoriteAdapter;
    private FooterViewHelper footerHelper;
    private FavoriteEmptyViewHelper emptyViewHelper;


    @Override
    protected IPresenter presenter() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect);

        titleBar = (TitleBar) findViewById(R.id.tbFavourate);
        titleBar.setOnTitleBarClickDelegate(new FavoriteTitleBarDelegate(this));

        pullListView = (PullToRefreshListView) findViewById(R.id.jobListView);

        //脚布局
        footerHelper = new FooterViewHelper(this, pullListView.getRefreshableView());
        // The footer is added before setAdapter, which ListView requires on older platform
        // versions.
        pullListView.getRefreshableView().addFooterView(footerHelper.getView());

        //空界面
        emptyViewHelper = new FavoriteEmptyViewHelper(null);
        pullListView.getRefreshableView().setEmptyView(emptyViewHelper.createView(this));
        //设置刷新模式
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        favoriteAdapter = new FavoriteAdapter(this);
        pullListView.setAdapter(favoriteAdapter);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnLastItemVisibleListener(this);
        pullListView.setOnItemClickListener(this);
        pullListView.setOnPullEventListener(this);
        //处理listview长按事件
        if (pullListView.getRefreshableView() != null) {
            pullListView.getRefreshableView().setOnItemLongClickListener(this);
        }
        //打开页面触发"主动"刷新动作
        FavoritePresenter ftPresenter = (FavoritePresenter) getPresenter();
        ftPresenter.load(true);
    }


    // 创建Presenter
    protected FavoritePresenter createPresenter() {
        return new FavoritePresenter();
    }

    @Override
    protected IUI getUi() {
        return this;
    }


    //得到当前Adapter
    @Override
    public FavoriteAdapter getAdapter() {
        return favoriteAdapter;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        FavoritePresenter ftPresenter = (FavoritePresenter) getPresenter();
        ftPresenter.load(false);
        //标记刷新时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateFormatUtil.formatLastUpdated(getClass().getName()));
        SpTimeStore.getInstance().saveRefreshTime(getClass().getName(), System.currentTimeMillis());

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onRefreshDone() {
        pullListView.onRefreshComplete();
    }

    @Override
    public void onLastItemVisible() {
        FavoritePresenter ftPresenter = (FavoritePresenter) getPresenter();
        ftPresenter.loadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so the header count is subtracted. With one header,
        // position 3 maps to item 2. The footer maps past the last item and is ignored.
        int dataPosition = position - pullListView.getRefreshableView().getHeaderViewsCount();
        //碰到脚布局不操作
        if (dataPosition < 0 || dataPosition > favoriteAdapter.getCount() - 1) {
            return;
        }

        // A null item is skipped. Otherwise the job id is tracked, passed as the keyActivityJobID
        // extra, and the detail screen is started for a result.
        Recruit recruit = (Recruit) favoriteAdapter.getItem(dataPosition);
        if (recruit != null) {
            StatisticTracker.getInstance().onJobClick(recruit.getJob_id());
            Intent intent = new Intent(this, RecruitDetailActivity.class);
            intent.putExtra("keyActivityJobID", recruit.getJob_id());
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }
    }

    @Override
    public FooterViewHelper getFooterView() {
        return footerHelper;
    }

    @Override
    public EmptyViewHelper<? extends BaseCallback> getEmptyView() {
        return emptyViewHelper;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
        final FavoriteAdapter adapter = this.favoriteAdapter;
        // Uses the same header-offset mapping as onItemClick. Returning false for out-of-range
        // rows leaves the long press unhandled.
        final int dataPosition = position - pullListView.getRefreshableView().getHeaderViewsCount();
        //碰到脚布局不操作
        if (dataPosition < 0 || dataPosition > adapter.getCount() - 1) {
            return false;
        }
        if (adapter != null) {
            CharSequence title = getText(R.string.popup_title_info);
            CharSequence message = getText(R.string.msg_confirm_delete_notification);
            CharSequence confirmText = getText(R.string.btn_delete);
            CharSequence negativeText = getText(R.string.btn_cancel);
            // The dialog's buttons carry null listeners, and DeleteFavoriteListener gets the
            // adapter and data position to act on. Returning true below consumes the long press,
            // so no item click follows it.
            DialogUtil.showDialog(this, title, message,
                    new DialogUtil.DialogButton(confirmText, null),
                    new DialogUtil.DialogButton(negativeText, null),
                    new DeleteFavoriteListener(this, adapter, dataPosition),
                    null);
        }


        return true;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Fires while a pull from the top is in the PULL_TO_REFRESH state, refreshing the label
        // and stored time the same way onPullDownToRefresh does.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START && state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            //标记刷新时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateFormatUtil.formatLastUpdated(getClass().getName()));
            SpTimeStore.getInstance().saveRefreshTime(getClass().getName(), System.currentTimeMillis());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads whether or not the detail screen returned RESULT_OK.
            case REQUEST_CODE_DETAIL:
                FavoritePresenter ftPresenter = (FavoritePresenter) getPresenter();
                ftPresenter.load(true);
                break;
        }
    }
}
