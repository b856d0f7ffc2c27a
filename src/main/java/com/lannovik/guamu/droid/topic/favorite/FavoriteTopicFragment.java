/*
 * Shows a pull-to-refresh list of topics for the fixed type "7" inside a fragment, reusing
 * TopicCategoryAdapter and TopicCategoryPresenter. createView inflates the layout and adds the
 * footer before setting the adapter. It then wires the refresh, last-row and click listeners,
 * shows progress and asks the presenter for the first page. Pulling down reloads from the start
 * and reaching the last row loads the next page. Unlike the category activity, it has no header,
 * no title bar spinner and no empty view manager.
 */
package com.lannovik.guamu.droid.topic.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.category.ITopicCategoryUI;
import com.lannovik.guamu.droid.topic.category.TopicCategoryAdapter;
import com.lannovik.guamu.droid.topic.category.TopicCategoryPresenter;
import com.lannovik.guamu.droid.topic.details.TopicDetailsActivity;

public class FavoriteTopicFragment extends MvpFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, ITopicCategoryUI {

    public static final String CATEGORY_TYPE_KEY = "topiccategory_type";

    private PullToRefreshListView listView;
    private TopicCategoryAdapter adapter;
    private FooterView footer;

    @Override
    public BaseAdapter getAdapter() {
        return getListAdapter();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_trends, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.lvTopicCategory);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer is added before setAdapter, since older Android versions reject footer views
        // added afterwards.
        footer = new FooterView(getActivity(), listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(footer.getView());

        adapter = new TopicCategoryAdapter(getActivity());
        // The adapter type and getCategoryType both use "7"; the two must stay equal for the list
        // and the presenter to agree.
        adapter.setTopicType("7");
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);

        showProgress();
        ((TopicCategoryPresenter) getPresenter()).onRefresh();

        return view;
    }

    protected TopicCategoryPresenter newPresenter() {
        return new TopicCategoryPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void stopRefreshing() {
        // Only ends the pull animation, because this screen has no title icon to reset.
        listView.onRefreshComplete();
    }

    @Override
    public FooterView getFooter() {
        return footer;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        // No empty view manager exists here, so null is returned.
        return null;
    }

    public TopicCategoryAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public String getCategoryType() {
        return "7";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted from the click position. A tap on the footer yields
        // realPosition equal to getCount() and is ignored.
        int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
        if (realPosition >= 0 && realPosition < adapter.getCount()) {
            TopicCategory tc = (TopicCategory) getListAdapter().getItem(realPosition);
            TopicDetailsActivity.start(getActivity(), tc, false);
        }
    }

    @Override
    public void onLastItemVisible() {
        ((TopicCategoryPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((TopicCategoryPresenter) getPresenter()).onRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public String getPageName() {
        return "FavoriteTopicFragment";
    }
}
