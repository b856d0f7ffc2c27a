/*
 * Screen for picking one of the current user's goals from a pull-to-refresh list. Paging and
 * loading run through ChooseGoalPresenter and its GoalsCallback, which reach the list views
 * through the IChooseGoalUI getters. A tap on a goal that is neither achieved nor cancelled
 * becomes the selection and enables the OK icon. The title bar's right icon calls submitResult,
 * which returns the chosen title and id to the caller. Coming back from goal creation with
 * RESULT_OK reloads the first page.
 */
package com.lannovik.guamu.droid.goal.choose;

import android.content.Intent;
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
import com.lannovik.guamu.droid.app.selector.GoalSelectAdapter;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.ChooseGoalEmptyViewManager;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * 选择目标的界面。
 */
public class ChooseGoalActivity extends BaseMvpActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, IChooseGoalUI {

    /**
     * Extra keys the caller uses to read the chosen goal from the result intent.
     */
    public static final String KEY_GOAL_TITLE = "result_goal_title";
    public static final String KEY_GOAL_ID = "result_goal_id";

    // list components
    private PullToRefreshListView listView;
    private GoalSelectAdapter goalAdapter;
    private FooterView loadMoreFooter;

    private ChooseGoalEmptyViewManager emptyViewHelper;

    // title bar
    private TitleBar titleBar;

    @Override
    public String getPageName() {
        return "ChooseGoalActivity";
    }

    @Override
    public BaseAdapter getAdapter() {
        return getGoalAdapter();
    }

    /**
     * The presenter comes from createPresenter, so each call builds a new ChooseGoalPresenter
     * instance.
     */
    protected IPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_goal);
        // The views and adapter have to exist before onRefresh runs, because the load and its
        // callback use the empty view, footer and goal adapter through the UI getters.
        initViews(new ViewFinder(this));
        ((ChooseGoalPresenter) getPresenter()).onRefresh();
    }

    private void initViews(ViewFinder finder) {
        listView = (PullToRefreshListView) findViewById(R.id.lvGoalTitles);

        emptyViewHelper = new ChooseGoalEmptyViewManager(null);
        loadMoreFooter = new FooterView(this, listView.getRefreshableView());
        // The list shows this container whenever the adapter is empty.
        listView.setEmptyView(emptyViewHelper.getContainer(this));

        // adding footer view
        listView.getRefreshableView().addFooterView(loadMoreFooter.getView());

        // set callback
        listView.setOnItemClickListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);

        // setting Adapter
        goalAdapter = new GoalSelectAdapter(this);
        listView.setAdapter(goalAdapter);


        // init title bar
        titleBar = finder.find(R.id.chooseGoalTitlebar);
        titleBar.setOnTitleBarClickDelegate(new GoalTitleBarDelegate(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count header rows. With one header, a tap at position 3 is adapter index
        // 2.
        int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();

        // The upper bound leaves out the footer row, which comes after the last adapter item.
        if (realPosition < 0 || realPosition > goalAdapter.getCount() - 1) {
            // user clicks on the header or footer view
            return;
        }

        // Achieved or cancelled goals cannot be chosen, and each shows its own toast. Only other
        // states become the selection and enable the OK icon.
        if (((Goal) goalAdapter.getItem(realPosition)).getState() == Goal.STATE_ACHIEVED) {
            Toaster.showInfo(R.string.choose_goal_achieved);
        } else if (((Goal) goalAdapter.getItem(realPosition)).getState() == Goal.STATE_CANCELLED) {
            Toaster.showInfo(R.string.choose_goal_cancel);
        } else {
            goalAdapter.setSelectedPosition(realPosition);
            //更新完成状态
            UiUtil.setOkIcon(titleBar.getRightView(), true);
        }

    }


    /**
     * Called from GoalTitleBarDelegate when the right image is tapped. If the selected position is
     * outside 0..count-1, it returns without setting a result or finishing.
     */
    final void submitResult() {
        int position = goalAdapter.getSelectedPosition();
        if (position < 0 || position >= goalAdapter.getCount()) //check array boundary
            return;

        Goal selectedGoal = (Goal) goalAdapter.getItem(position);

        String title = selectedGoal.getTitle();
        long goalId = selectedGoal.getId();

        Intent result = new Intent();
        result.putExtra(KEY_GOAL_TITLE, title);
        result.putExtra(KEY_GOAL_ID, goalId);
        // The result carries KEY_GOAL_TITLE and KEY_GOAL_ID. Finishing here delivers it to whoever
        // started this screen for a result.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected ChooseGoalPresenter createPresenter() {
        return new ChooseGoalPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh animation. GoalsCallback calls it on both success and failure.
        listView.onRefreshComplete();
    }

    @Override
    public FooterView getFooter() {
        return loadMoreFooter;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyViewHelper;
    }

    @Override
    public GoalSelectAdapter getGoalAdapter() {
        return goalAdapter;
    }


    /**
     * Reaching the last visible row asks the presenter for the next page.
     */
    @Override
    public void onLastItemVisible() {
        ((ChooseGoalPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((ChooseGoalPresenter) getPresenter()).refresh();
    }

    /**
     * Pulling up does nothing. Further pages are loaded only through onLastItemVisible.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102: request code used when creating a goal
        if (resultCode == RESULT_OK && requestCode == 102) {

            if (getPresenter() != null) {
                ((ChooseGoalPresenter) getPresenter()).onRefresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
