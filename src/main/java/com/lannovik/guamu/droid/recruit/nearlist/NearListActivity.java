/*
 * Shows recruits near a location passed in the starting intent as longitude and latitude extras,
 * together with the city code from CityUtils. The activity sets up a pull-from-start list with a
 * loading footer and an empty view, and exposes them through INearUI so NearListPresenter can fill
 * the adapter and end refreshing. A pull-down sends refresh and reaching the last row sends
 * loadCurrentPage, both with the same city and coordinates. Tapping a row opens the job's detail
 * page. In the title bar, the left image closes the screen and the right one switches to
 * NearActivity.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.widget.TitleBar;

public class NearListActivity extends BaseMvpActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView>, INearUI {

    /**
     * The coordinates are read once from the intent, default to 0, and are reused by every
     * presenter call.
     */
    private double longitude;
    private double latitude;
    private String city;

    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private NearListAdapter adapter;
    private FooterView loadingFooter;
    private NearEmptyView emptyView;

    @Override
    public BaseAdapter getAdapter() {
        return getNearAdapter();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearjob_list);
        titleBar = (TitleBar) findViewById(R.id.tbNearList);
        titleBar.setOnTitleBarClickDelegate(new NearTitleBarDelegate(this));
        listView = (PullToRefreshListView) findViewById(R.id.jobListView);
        // The footer is added before setAdapter, which older ListView versions require.
        loadingFooter = new FooterView(this, listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(loadingFooter.getView());
        
        emptyView = new NearEmptyView(null);
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));
        
        // Only pull-down is enabled. Further pages load through onLastItemVisible instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new NearListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);

        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        city = CityUtils.loadCityInfo().getCityCode();
        // The first load runs only when both coordinates are nonzero. If an extra is missing, its
        // value is 0, and the list stays empty until a pull-down.
        if (longitude != 0 && latitude != 0) {
            ((NearListPresenter) getPresenter()).refresh(city,longitude,latitude);
            getUI().showProgress();
        }
    }

    protected NearListPresenter newPresenter() {
        return new NearListPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public NearListAdapter getNearAdapter() {
        return adapter;
    }

    /**
     * Refreshes with the stored city and coordinates even when they are 0. It then recomputes the
     * last-updated label before storing the current time under the class name.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((NearListPresenter) getPresenter()).refresh(city,longitude,latitude);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TextFormatUtils.formatLastRefresh(getClass().getName()));
        PreferenceHelper.getInstance().putLong(getClass().getName(), System.currentTimeMillis());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Also hides the progress shown at startup, so one call from the presenter ends both
     * indicators.
     */
    @Override
    public void stopRefreshing() {
        listView.onRefreshComplete();
        getUI().hideProgress();
    }

    @Override
    public void onLastItemVisible() {
        ((NearListPresenter) getPresenter()).loadCurrentPage(city,longitude,latitude);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header rows. A tap on the footer falls past the last index and is
        // ignored.
        int index = position - listView.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index > (adapter.getCount() - 1)) {
            return;
        }

        Recruit recruit = (Recruit) getNearAdapter().getItem(index);
        if (recruit != null) {
            RecruitDetailActivity.start(this,recruit.getJob_id());
        }
    }

    @Override
    public FooterView getFooter() {
        return loadingFooter;
    }
    
    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyView;
    }
    
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Does the same label update as onPullDownToRefresh, but when the pull starts. The label
        // is computed before the current time is stored under the same key.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START && state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TextFormatUtils.formatLastRefresh(getClass().getName()));
            PreferenceHelper.getInstance().putLong(getClass().getName(), System.currentTimeMillis());
        }
    }
    
    @Override
    public String getPageName() {
        return "NearListActivity";
    }
}
