/*
 * Shows the list of all part-time jobs, with two dropdown tabs: one filters by job type, the other
 * picks the sort order. The presenter loads the filter lists and pages of recruits, and hands them
 * back through the IAllRecruitUI setters and the adapter returned by getAdapter. currentMode
 * records which dropdown is open. A tab click toggles its popup, and picking an entry clears the
 * list, passes the entry's id to the presenter and refreshes. The popup's dismiss listener, the
 * blank overlay's touch listener and the back key each close the popup or reset both tabs.
 */
package com.lannovik.guamu.droid.recruit.all;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.lannovik.guamu.droid.recruit.adapter.RecruitAdapter;
import com.lannovik.guamu.droid.recruit.adapter.SortAdapter;
import com.lannovik.guamu.droid.recruit.adapter.TypeAdapter;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.JobType;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.SortType;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.List;

/**
 * 所有兼职列表界面
 */
public class AllRecruitActivity extends BaseMvpActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        SortAdapter.OnSortItemListener,
        TypeAdapter.OnJobTypeListener,
        IAllRecruitUI {

    /**
     * States held in currentMode: no dropdown open, job type open, or sort open.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_JOB_TYPE = 1;
    private static final int MODE_SORT = 2;

    private TitleBar titleBar;
    private TextView jobTypeText;
    private TextView sortText;
    private ImageView jobTypeArrow;
    private ImageView sortArrow;
    private ViewGroup jobTypeContainer;
    private ViewGroup sortContainer;
    private ListView popupList;

    /**
     * Package-private because the touch listener dismisses it directly. It is created once, and
     * each showPopup builds a fresh popup window inside it.
     */
    CustomDialog popupDialog;
    private PullToRefreshListView listView;
    private RecruitAdapter recruitAdapter;

    /**
     * Stays null until the presenter calls setSortTypes or setJobTypes; onClick checks for null to
     * request the filters again.
     */
    private List<SortType> sortTypes;
    private List<JobType> jobTypes;

    private int currentMode;

    private SortAdapter sortAdapter;
    private TypeAdapter typeAdapter;

    private FooterView listHelper;

    /**
     * Overlay that is visible while a popup is open; touching it closes the popup. Package-private
     * for the dismiss and touch listeners.
     */
    View blankView;

    private RecruitEmptyView emptyView;


    //----------------life-circle-separator-----------------------------------------------------------//

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_parttime_job);

        initViews();

        // 初始化排序条件 && 初始化数据
        ((AllRecruitPresenter) getPresenter()).loadFilters();
        ((AllRecruitPresenter) getPresenter()).onRefresh();

    }

    private void initViews() {
        // 1. 预初始化列表,供presenter使用
        initListView();

        titleBar = (TitleBar) findViewById(R.id.allJobTitlebar);
        blankView = findViewById(R.id.viewBlank);

        jobTypeText = (TextView) findViewById(R.id.tv_job_type);
        sortText = (TextView) findViewById(R.id.tv_job_sort);
        jobTypeArrow = (ImageView) findViewById(R.id.iv_job_type);
        sortArrow = (ImageView) findViewById(R.id.iv_job_sort);
        jobTypeArrow.setImageResource(R.drawable.drop_down);
        sortArrow.setImageResource(R.drawable.drop_down);
        jobTypeContainer = (ViewGroup) findViewById(R.id.ll_job_type);
        jobTypeContainer.setOnClickListener(this);
        sortContainer = (ViewGroup) findViewById(R.id.ll_job_sort);
        sortContainer.setOnClickListener(this);

        popupDialog = new CustomDialog(this);
        titleBar.setOnTitleBarClickDelegate(new AllRecruitTitleDelegate(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.ptrEventListView);
        // Paging does not use pull-up; further pages load from onLastItemVisible, which is why
        // onPullUpToRefresh is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 只下拉刷新
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);

        recruitAdapter = new RecruitAdapter(this);
        listView.getRefreshableView().setAdapter(recruitAdapter);

        // The footer and the empty view both come from the presenter. When the adapter has no
        // rows, the list shows the recruit empty layout.
        listHelper = ((AllRecruitPresenter) getPresenter()).createFooterView(this, listView);
        listView.getRefreshableView().setOnItemClickListener(this);

        emptyView = ((AllRecruitPresenter) getPresenter()).createEmptyView();
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));

    }

    protected AllRecruitPresenter createPresenter() {
        return new AllRecruitPresenter();
    }


    @Override
    protected IUI getUI() {
        return this;
    }

    //---------------click-separator-----------------------------------------------------------//

    @Override
    public void onClick(View v) {
        // Both tabs follow one pattern. First, request the filters if they have not arrived. If
        // this tab's popup is already open, close it. Otherwise close any popup, highlight this
        // tab, reset the other tab and open this tab's list.
        switch (v.getId()) {
            case R.id.ll_job_type:
                if (jobTypes == null) {
                    ((AllRecruitPresenter) getPresenter()).loadFilters();
                }
                // A second click on an open tab closes it and returns currentMode to MODE_NONE.
                if (currentMode == MODE_JOB_TYPE) {
                    resetJobTypeTab();
                    if (popupDialog != null) {
                        popupDialog.dismissPopup();
                    }
                } else {
                    if (popupDialog != null) {
                        popupDialog.dismissPopup();
                    }
                    highlightJobTypeTab();
                    resetSortTab();

                    // The adapter is built once, on the first opening after the job types have
                    // arrived.
                    if (typeAdapter == null && jobTypes != null) typeAdapter = new TypeAdapter(this, jobTypes, this);
                    // Assigned after resetSortTab, because each reset writes MODE_NONE into
                    // currentMode.
                    currentMode = MODE_JOB_TYPE;

                    showPopup(typeAdapter, jobTypeContainer);
                }
                break;
            case R.id.ll_job_sort:
                if (sortTypes == null) ((AllRecruitPresenter) getPresenter()).loadFilters();
                if (currentMode == MODE_SORT) {
                    resetSortTab();
                    if (popupDialog != null) {
                        popupDialog.dismissPopup();
                    }
                } else {
                    if (popupDialog != null) {
                        popupDialog.dismissPopup();
                    }
                    highlightSortTab();
                    resetJobTypeTab();

                    if (sortAdapter == null && sortTypes != null) sortAdapter = new SortAdapter(this, sortTypes, this);
                    // Assigned after resetJobTypeTab for the same reason: the reset would
                    // otherwise clear it.
                    currentMode = MODE_SORT;

                    showPopup(sortAdapter, sortContainer);
                }
                break;

        }
    }

    private void showPopup(BaseAdapter adapter, View anchorView) {
        // A new popup window is built for every opening, so the dismiss listener and the list
        // adapter are attached again each time.
        popupDialog.createPopupWindow(R.layout.popwindow_listview, R.style.popwin_anim_style, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupDialog.getPopupWindow().setOnDismissListener(new AllRecruitDismissListener(this));
        popupList = (ListView) popupDialog.getContentView().findViewById(R.id.lv);
        popupList.setAdapter(adapter);

        // The overlay is shown together with the popup, and the dismiss listener hides it again.
        blankView.setVisibility(View.VISIBLE);
        blankView.setOnTouchListener(new AllRecruitTouchListener(this));

        popupDialog.showPopupAsDropDown(anchorView, -1, -2);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((AllRecruitPresenter) getPresenter()).refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh animation; null-checked in case it is called before the list is
        // set up.
        if (listView != null) listView.onRefreshComplete();
    }

    @Override
    public FooterView getFooter() {
        return listHelper;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyView;
    }

    @Override
    public void onLastItemVisible() {
        ((AllRecruitPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public BaseAdapter getAdapter() {
        return recruitAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去headerView的数量
        int currentPosition = position - listView.getRefreshableView().getHeaderViewsCount();
        // Row positions include the list's header views, so the header count is subtracted first.
        // With one header, a click at position 3 opens adapter item 2. Taps outside the adapter's
        // range are ignored.
        if (currentPosition >= 0 && currentPosition < recruitAdapter.getCount()) {
            Recruit recruit = (Recruit) recruitAdapter.getItem(currentPosition);
            if (recruit != null)
                RecruitDetailActivity.start(this, recruit.getJob_id());
        }
    }

    @Override
    public void setSortTypes(List<SortType> sortTypes) {
        this.sortTypes = sortTypes;
    }

    @Override
    public void setJobTypes(List<JobType> jobTypes) {
        this.jobTypes = jobTypes;
    }

    /**
     * Called by both dropdown adapters. currentMode tells which list the position belongs to, so
     * it must still hold the open mode when the tap arrives. In the job type list, position 0 is
     * the all-types entry with id "0".
     */
    @Override
    public void onItemSelected(int position) {
        switch (currentMode) {
            case MODE_JOB_TYPE:
                JobType jobType = (JobType) typeAdapter.getItem(position);
                // The old rows are cleared before the refresh, so results for the previous filter
                // disappear at once.
                if (getAdapter() != null) {
                    ((RecruitAdapter) getAdapter()).clearRecruits();
                    getAdapter().notifyDataSetChanged();
                }
                ((AllRecruitPresenter) getPresenter()).setJobType(jobType.getId());
                ((AllRecruitPresenter) getPresenter()).onRefresh(); // 刷新列表
                popupDialog.getContentView().setVisibility(View.INVISIBLE);
                // The reset comes after currentMode was read above, because it sets currentMode to
                // MODE_NONE.
                resetJobTypeTab();
                // The tab label takes the chosen entry's name; for example, picking position 0
                // shows the all-types label.
                jobTypeText.setText(jobType.getName());
                popupDialog.dismissPopup();
                break;
            case MODE_SORT: // 排序
                SortType sortType = (SortType) sortAdapter.getItem(position);
                if (getAdapter() != null) {
                    ((RecruitAdapter) getAdapter()).clearRecruits();
                    getAdapter().notifyDataSetChanged();
                }
                ((AllRecruitPresenter) getPresenter()).setSortType(sortType.getId());
                ((AllRecruitPresenter) getPresenter()).onRefresh(); // 刷新列表
                popupDialog.getContentView().setVisibility(View.INVISIBLE);
                resetSortTab();
                sortText.setText(sortType.getName());
                popupDialog.dismissPopup();
                break;
        }
    }

    //----------------click-separator------------------------------------------------//

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup first and finishes the activity only when no popup is showing.
        // Returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupDialog.isPopupShowing()) {
                popupDialog.dismissPopup();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //-------------------activity-separator---------------------------------------------------------//


    private void highlightSortTab() {
        sortText.setTextColor(getResources().getColor(R.color.recruit_all_type_change));
        sortArrow.setImageResource(R.drawable.drop_up);
    }

    private void highlightJobTypeTab() {
        jobTypeText.setTextColor(getResources().getColor(R.color.recruit_all_type_change));
        jobTypeArrow.setImageResource(R.drawable.drop_up);
    }

    /**
     * Restores the normal color and the down arrow and clears currentMode, whichever popup was
     * open. Package-private so the listeners can call it.
     */
    final void resetSortTab() {
        sortArrow.setImageResource(R.drawable.drop_down);
        sortText.setTextColor(getResources().getColor(R.color.recruit_all_type));
        currentMode = MODE_NONE;
    }

    final void resetJobTypeTab() {
        jobTypeArrow.setImageResource(R.drawable.drop_down);
        jobTypeText.setTextColor(getResources().getColor(R.color.recruit_all_type));
        currentMode = MODE_NONE;
    }

    @Override
    public String getPageName() {
        return "AllRecruitActivity";
    }
}
