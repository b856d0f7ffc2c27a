/*
 * Shows one pull-to-refresh list of the user's enrollments, filtered by the category int stored in
 * its arguments under CATEGORY_ARG. The fragment builds the list, footer and empty view, and
 * exposes them through the IRecruitStatusUI getters so RecruitStatusPresenter can fill the adapter
 * and switch the footer, empty view and refresh state. A pull-down, reaching the last row, or a
 * MyEnrollEvent on the event bus each send the category to the presenter as refresh or loadMore.
 * Without arguments nothing is requested. Tapping a row opens that job's detail page.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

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
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.eventbus.MyEnrollEvent;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.recruit.nearlist.NearEmptyView;
import com.lannovik.guamu.droid.rest.model.MyEnroll;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;

import de.greenrobot.event.EventBus;

public class RecruitStatusFragment extends MvpFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView>, IRecruitStatusUI {
    
    /**
     * Argument key for the category int that every presenter call in this fragment sends.
     */
    public static final String CATEGORY_ARG = "Category";
    public static final int STATUS_ALL = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_INTERVIEW = 2;
    public static final int STATUS_FAILED = 3;
    
    private PullToRefreshListView listView;
    private MyEnrollAdapter adapter;
    private FooterView loadingFooter;
    private NearEmptyView emptyView;
    
    @Override
    public BaseAdapter getAdapter() {
        return getEnrollAdapter();
    }
    
    @Override
    protected IPresenter createPresenter() {
        return createStatusPresenter();
    }
    
    /**
     * The caller must set arguments holding CATEGORY_ARG on the returned instance before
     * createView runs, or no load is ever started.
     */
    public static RecruitStatusFragment newInstance() {
        return new RecruitStatusFragment();
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruit_status, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.status_listview);
        // The footer is added before setAdapter, which older ListView versions require.
        loadingFooter = new FooterView(getActivity(), listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(loadingFooter.getView());
        
        // Has no click callback. ListView shows it while the adapter is empty, and the presenter
        // switches it between its content and error states.
        emptyView = new NearEmptyView(null);
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(getActivity()));
        
        adapter = new MyEnrollAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);

        // Pairs with the unregister in onDestroy. Posted events reach onEventMainThread.
        EventBus.getDefault().register(this);
        // Shown before the first refresh. The presenter hides it on success or failure.
        showProgress();
        if (getArguments() != null) {
            ((RecruitStatusPresenter) getPresenter()).refresh(getArguments().getInt(CATEGORY_ARG));
        }
        return view;
    }
    
    @Override
    protected IUI getUI() {
        return this;
    }

    /**
     * createPresenter delegates here, and every cast to RecruitStatusPresenter in this class
     * depends on the type returned.
     */
    protected RecruitStatusPresenter createStatusPresenter() {
        return new RecruitStatusPresenter();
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
    public MyEnrollAdapter getEnrollAdapter() {
        return adapter;
    }
    
    @Override
    public void stopRefreshing() {
        listView.onRefreshComplete();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted to get the adapter index. With one header, position 1 maps to
        // index 0. Positions on the footer land at or past getCount and return early.
        int index = position - listView.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }

        MyEnroll enroll = (MyEnroll) getEnrollAdapter().getItem(index);
        if (enroll != null) {
           RecruitDetailActivity.start(getActivity(),enroll.getJob_id());
        }
    }
    
    /**
     * Left empty because paging is driven by onLastItemVisible.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
    
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // When a pull from the top starts, the label is computed from
        // TextFormatUtils.formatLastRefresh with the class name as key. Only after that is the
        // current time stored under the same key.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START && state == PullToRefreshBase.State.PULL_TO_REFRESH) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TextFormatUtils.formatLastRefresh(getClass().getName()));
            PreferenceHelper.getInstance().putLong(getClass().getName(), System.currentTimeMillis());
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getArguments() != null) {
            ((RecruitStatusPresenter) getPresenter()).refresh(getArguments().getInt(CATEGORY_ARG));
        }
    }


    @Override
    public void onLastItemVisible() {
        // The presenter drops this call while a request is in flight or after every item has
        // loaded.
        if (getArguments() != null) {
            ((RecruitStatusPresenter) getPresenter()).loadMore(getArguments().getInt(CATEGORY_ARG));
        }
    }
    
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public String getPageName() {
        return "RecruitStatusFragment";
    }
    
    /**
     * The event bus calls this on the main thread when a MyEnrollEvent is posted. It reloads from
     * the first page so the list shows the change.
     */
    public void onEventMainThread(MyEnrollEvent event) {
        if (event != null && getArguments() != null) {
            ((RecruitStatusPresenter) getPresenter()).refresh(getArguments().getInt(CATEGORY_ARG));
        }
    }
}
