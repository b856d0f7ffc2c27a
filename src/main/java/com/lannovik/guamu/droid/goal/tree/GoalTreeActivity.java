/*
 * Shows the user's goals in a pull-to-refresh list driven by GoalTreePresenter, with this activity
 * as the IGoalTreeUI the presenter updates. initView builds the list with a blank header, a paging
 * footer and an empty-state view, then shows progress and asks the presenter to refresh. Pulling
 * down refreshes and records the time for the last-updated label, reaching the last item loads the
 * next page, and tapping a goal opens its details. A created goal triggers a full refresh, while a
 * viewed goal is reloaded alone by its id.
 */
package com.lannovik.guamu.droid.goal.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;

/**
 * 目标树
 * 
 */
public class GoalTreeActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, IGoalTreeUI {
    /**
     * Request code for the create-goal screen opened from the empty view; a RESULT_OK reply
     * refreshes the whole list.
     */
    public static final int REQUEST_CREATE_GOAL = 103;
    /**
     * Request code for the details screen. A RESULT_OK reply must carry the goal under
     * "param_goal" so it can be reloaded by id.
     */
    public static final int REQUEST_VIEW_GOAL = 500;

    private TitleBar titleBar;

    private PullToRefreshListView pullToRefreshList;

    private GoalTreeAdapter adapter;

    private FooterView listHelper;

    private EmptyViewManager emptyViewManager;

    /**
     * Saved to and restored from the instance state under "param_goal".
     */
    private ArrayList<Goal> goals;

    @Override
    public BaseAdapter getAdapter() {
        return getGoalAdapter();
    }

    @Override
    protected IPresenter createPresenter() {
        return createGoalTreePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the saved goal list is read back before the views are built.
        if (savedInstanceState != null) {
            goals = (ArrayList<Goal>) savedInstanceState.getSerializable("param_goal");
        }

        setContentView(R.layout.activity_goal_tree);

        titleBar = (TitleBar) findViewById(R.id.tbGoalTree);
        titleBar.setOnTitleBarClickDelegate(new GoalTreeTitleBarDelegate(this));

        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.goal_ListView);

        //列表顶部的空白头部
        View headerView= getLayoutInflater().inflate(R.layout.tree_blank_header, pullToRefreshList.getRefreshableView(), false);
        // The header takes list position 0, so onItemClick and onItemLongClick subtract
        // getHeaderViewsCount to map list positions to adapter indexes.
        pullToRefreshList.getRefreshableView().addHeaderView(headerView);
        
        listHelper = new FooterView(this, pullToRefreshList.getRefreshableView());
        pullToRefreshList.getRefreshableView().addFooterView(listHelper.getView());
        emptyViewManager = new EmptyViewManager(new GoalTreeEmptyCallback(this));
        // The manager's container is shown whenever the adapter has no items, so the no-data or
        // error view takes the list's place.
        pullToRefreshList.getRefreshableView().setEmptyView(emptyViewManager.getContainer(this));
        
        
        // Only a pull from the top triggers a refresh. Further pages load through
        // onLastItemVisible, and onPullUpToRefresh is left empty.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new GoalTreeAdapter(this);
        pullToRefreshList.setAdapter(adapter);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnLastItemVisibleListener(this);
        pullToRefreshList.setOnItemClickListener(this);
        pullToRefreshList.getRefreshableView().setOnItemLongClickListener(this);

        // Progress is shown before the first refresh starts.
        showProgress();
        ((GoalTreePresenter) getPresenter()).refresh();
    }

    protected GoalTreePresenter createGoalTreePresenter() {
        return new GoalTreePresenter();
    };

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public GoalTreeAdapter getGoalAdapter() {
        return adapter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((GoalTreePresenter) getPresenter()).refresh();
        // The label is formatted from the time stored under this class name, and then the current
        // time is stored. The next pull therefore shows when this one happened.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TextFormatUtils.formatLastRefresh(getClass().getName()));
        PreferenceHelper.getInstance().putLong(getClass().getName(), System.currentTimeMillis());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void stopRefreshing() {
        this.pullToRefreshList.onRefreshComplete();
    }

    @Override
    public void onLastItemVisible() {
        ((GoalTreePresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, a tap at list position 1 becomes adapter item 0. A tap on the header
        // gives -1, and with n goals a tap on the footer gives n; both fail the range check and
        // are ignored.
        position = position - pullToRefreshList.getRefreshableView().getHeaderViewsCount();
        if (getGoalAdapter() == null || position < 0 || position > getGoalAdapter().getCount() - 1) {
            return;
        }
        final Goal goal = (Goal) getGoalAdapter().getItem(position);
        Intent intent = new Intent(this, GoalDetailsActivity.class);
        intent.putExtra("param_goal", goal);
        startActivityForResult(intent, REQUEST_VIEW_GOAL);
    }

    @Override
    public FooterView getFooter() {
        return listHelper;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyViewManager;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter receives both the raw list position and the header-adjusted index.
        int index = position - pullToRefreshList.getRefreshableView().getHeaderViewsCount();
        return ((GoalTreePresenter) getPresenter()).onGoalLongClick(parent, view, position, id, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CREATE_GOAL:
                ((GoalTreePresenter) getPresenter()).refresh();
                break;
            case REQUEST_VIEW_GOAL:
                Goal goal = (Goal) data.getSerializableExtra("param_goal");
                ((GoalTreePresenter) getPresenter()).loadGoal(goal.getId());
                break;
            default:
                break;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is stored as a Serializable, so the goals it holds must be serializable too.
        outState.putSerializable("param_goal", goals);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            goals = (ArrayList<Goal>) savedInstanceState.getSerializable("param_goal");
        }
    }

    @Override
    public void onGoalsLoaded(ArrayList<Goal> goals) {
        adapter.getGoals();
    }

    @Override
    public String getPageName() {
        return GoalTreeActivity.class.getSimpleName();
    }
}
