/*
 * Search screen: takes a keyword, hands it to SearchPresenter, and shows results in a
 * pull-to-refresh list of postings. A tap on the search button becomes a search call, a pull from
 * the top becomes refresh, and reaching the last row becomes loadNextPage. The presenter sends
 * results back through the ISearchUI methods: adapter, footer, empty view and stopRefreshing. The
 * list starts hidden and replaces the result container on the first valid search. Tapping a row
 * opens that posting's detail screen, and tapping the right-hand icon inside the input clears it.
 */
package com.lannovik.guamu.droid.recruit.search;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

public class SearchActivity extends BaseMvpActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, ISearchUI {

    private TextView searchInput;
    private ViewGroup resultContainer;
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private FooterView listFooterHelper;
    private SearchEmptyView emptyView;
    private RecruitAdapter adapter;
    private ViewFinder viewFinder;

    @SuppressLint("ServiceCast")
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_job);
        viewFinder = new ViewFinder(this);

        initViews();
    }

    private void initViews() {
        initListView();

        searchInput = (TextView) findViewById(R.id.etSearch);
        searchInput.setOnTouchListener(this);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        titleBar = (TitleBar) viewFinder.find(R.id.mSearchMyTitleBar);
        titleBar.setOnTitleBarClickDelegate(new SearchTitleBarDelegate(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.ptSearchListView);
        resultContainer = (ViewGroup) findViewById(R.id.entry_bg);

        // Only pulling from the top is enabled, so onPullUpToRefresh stays empty and paging goes
        // through onLastItemVisible instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // The presenter is cast here, so it must implement the pull event listener interface.
        listView.setOnPullEventListener((PullToRefreshBase.OnPullEventListener) getPresenter());
        listView.setOnItemClickListener(this);

        // Must run after listView is assigned: the helper calls back into
        // setRefreshListViewFooterView, which adds the footer to listView.
        listFooterHelper = ((SearchPresenter)getPresenter()).createListFooterHelper(this, listView);
        emptyView = ((SearchPresenter)getPresenter()).createEmptyView();
        // The list shows this container whenever the adapter has no rows.
        listView.setEmptyView(emptyView.getContainer(this));
        adapter = new RecruitAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        // Hidden until the first search so the result container shows instead.
        listView.setVisibility(View.INVISIBLE);
    }

    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch:
                String key = this.searchInput.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows a toast instead of searching.
                if (StringUtils.isNullOrEmpty(key)) {
                    Toaster.showInfo(R.string.search_no_key);
                } else {
                    StatisticManager.getInstance().reportKeyword(key);
                    // 显示列表
                    resultContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Old rows are cleared before searching, so a previous keyword's results do
                    // not stay visible while page 1 of the new one loads.
                    if (getAdapter() != null) {
                        ((RecruitAdapter) getAdapter()).clear();
                        getAdapter().notifyDataSetChanged();
                    }
                    ((SearchPresenter)getPresenter()).search(key);

                    // Hides the keyboard so the results are not covered.
                    KeyboardManager.hideKeyboard(this, v);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLastItemVisible() {
        ((SearchPresenter)getPresenter()).loadNextPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((SearchPresenter)getPresenter()).refresh();
    }

    /**
     * Never triggered, because the mode allows pulling from the start only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void stopRefreshing() {
        // Skipped until the list exists, so an early call from the presenter does nothing.
        if (listView != null) {
            // 全部停止
            hideProgress();
            listView.onRefreshComplete();
        }
    }

    @Override
    public FooterView getFooter() {
        return listFooterHelper;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyView;
    }

    @Override
    public void setRefreshListViewFooterView(View footer) {
        listView.getRefreshableView().addFooterView(footer);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows. With one header, tapping the first posting gives
        // 1, which becomes 0 here.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        // Excludes header positions, which go negative, and footer positions, which are at or past
        // the count, so only real postings open details.
        if (position >= 0 && position <= adapter.getCount() - 1) {
            Recruit recruit = (Recruit)adapter.getItem(position);
            if (recruit != null) {
                RecruitDetailActivity.start(this, recruit.getJob_id());
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // tapping the right compound drawable clears the input
                Drawable drawable = searchInput.getCompoundDrawables()[2];
                // The tap must land within the icon's width from the right edge. With a width of
                // 600 and an icon of 48, x above 552 clears the text.
                if (drawable != null && event.getX() > searchInput.getWidth() - drawable.getIntrinsicWidth()) {
                    searchInput.setText("");
                }
                break;

            default:
                break;
        }
        // Returning false lets the TextView still handle the touch itself, such as focusing and
        // placing the cursor.
        return false;
    }

    @Override
    public String getPageName() {
        return "SearchActivity";
    }
}
