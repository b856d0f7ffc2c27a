/*
 * Screen that lists the users enrolled for one job, with pull-down refresh and paging as the list
 * is scrolled. It reads the job id from the launching intent, builds the list, footer and empty
 * view, and then asks the presenter for page 1. Through IEnrollListUI it hands the presenter the
 * job id, adapter, footer and empty view, and ends the refresh spinner when asked. Pull-down
 * gestures go to refresh() and reaching the last row goes to loadNextPage(). The presenter is
 * reached by casting getPresenter() to EnrollListPresenter.
 */
package com.lannovik.guamu.droid.recruit.enroll;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.recruit.enroll.adapter.EnrollUserAdapter;
import com.lannovik.guamu.droid.widget.TitleBar;

public class EnrollListActivity extends BaseMvpActivity implements PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, IEnrollListUI {

    /**
     * Intent extra key under which the caller puts the job id as a String.
     */
    public static final String JOB_ID = "job_id";

    private String jobId;
    private PullToRefreshListView listView;

    private EnrollUserAdapter adapter;
    private FooterView footer;
    private EnrollEmptyView emptyView;

    @Override
    protected IPresenter createPresenter() { //override
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply a different EnrollListPresenter; createPresenter only
     * forwards to it.
     */
    protected EnrollListPresenter newPresenter() {
        return new EnrollListPresenter();
    }

    @Override
    protected IUI getUI() { //override
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) { //override
        setContentView(R.layout.activity_company_enroll_list);

        Intent intent = getIntent();
        // Without an intent or extra, jobId stays null, and that null is what loadData sends to
        // the model.
        if (null != intent) {
            jobId = intent.getStringExtra(JOB_ID);
        }

        // The views must exist before the first load, because the response handler returns early
        // while the adapter is null.
        initViews();
        ((EnrollListPresenter) getPresenter()).onRefresh();
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.enrollListTitlebar);
        listView = (PullToRefreshListView) findViewById(R.id.ptrEnroll);
        // Only pull-from-start is enabled, so onPullUpToRefresh is never reached; paging comes
        // from onLastItemVisible instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // The presenter must implement OnPullEventListener, or this cast throws
        // ClassCastException.
        listView.setOnPullEventListener((PullToRefreshBase.OnPullEventListener) getPresenter());

        adapter = new EnrollUserAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);

        // The presenter builds the footer and also adds it to the inner ListView.
        footer = ((EnrollListPresenter) getPresenter()).createFooterView(this, listView);
        emptyView = ((EnrollListPresenter) getPresenter()).createEmptyView();

        // The ListView shows this container whenever the adapter count is zero.
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));
        titleBar.setOnTitleBarClickDelegate(new TitleBarBackDelegate(this));
    }

    @Override
    public void stopRefreshing() { //override
        // Guards against a call that comes before initViews has assigned the list.
        if (null != listView) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public BaseAdapter getAdapter() { //override
        return getEnrollAdapter();
    }

    @Override
    public FooterView getFooter() { //override
        return footer;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() { //override
        return emptyView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //override
        ((EnrollListPresenter) getPresenter()).refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //override
    }

    @Override
    public void onLastItemVisible() { //override
        ((EnrollListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public String getJobId() { //override
        return jobId;
    }

    /**
     * Typed accessor for the same adapter object that getAdapter returns.
     */
    public EnrollUserAdapter getEnrollAdapter() {
        return adapter;
    }

    @Override
    public String getPageName() {
        return "EnrollListActivity";
    }

}
