/*
 * Shows the recruit tab: a city label, a search icon, and a pull-to-refresh job list topped by a
 * discover header that holds the banner container and a header with job shortcuts. createView
 * builds the views, then asks the RecruitPresenter to read the saved city and load. The presenter
 * writes back through the IRecruitUI methods (getAdapter, getFooter, stopRefreshing,
 * getBannerContainerId, bindBanner). Pulling down reloads page one and the banners, reaching the
 * last row asks for the next page, and choosing a city saves it and reloads. The fragment listens
 * on the event bus between onCreate and onDestroy for a scroll-to-top event.
 */
package com.lannovik.guamu.droid.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lannovik.guamu.droid.entry.splash.CityInfo;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.eventbus.ScrollToTopEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.all.AllRecruitActivity;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.recruit.fine.RecruitFineActivity;
import com.lannovik.guamu.droid.recruit.map.NearActivity;
import com.lannovik.guamu.droid.rest.model.Banner;
import com.lannovik.guamu.droid.rest.model.DictionaryItem;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.web.WebActivity;

import de.greenrobot.event.EventBus;

public class RecruitFragment extends MvpFragment
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnPullEventListener<ListView>,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        IRecruitUI {

    private PullToRefreshListView recruitList;

    private RecruitListAdapter adapter;

    private FooterView listFooter;

    /**
     * Must equal the 101 that CityChooseClickListener passes to startActivityForResult, or the
     * chosen city is never handled.
     */
    private static final int REQUEST_CHOOSE_CITY = 101;

    /**
     * Compared with Banner.getAction in bindBanner; a banner with any other action does nothing
     * when tapped.
     */
    private static final String TYPE_WEB = "1";
    private static final String TYPE_RECRUIT = "2";

    private TextView cityText;
    private ImageView searchIcon;

    /**
     * The presenter reads the adapter through this method and casts it to RecruitListAdapter to
     * replace or append rows.
     */
    @Override
    public BaseAdapter getAdapter() {
        return getRecruitAdapter();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线，接收回到顶部事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate; without it the bus would keep delivering to, and
        // holding, a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recruit, container, false);
        cityText = (TextView) view.findViewById(R.id.tvCityRecruit);
        searchIcon = (ImageView) view.findViewById(R.id.ivSearchRecruit);
        cityText.setOnClickListener(new CityChooseClickListener(this));
        searchIcon.setOnClickListener(new SearchClickListener(this));

        // Runs after cityText is assigned, because initCityText writes into it.
        initCityText();

        recruitList = (PullToRefreshListView) view.findViewById(R.id.jobListView);
        // Each header is inflated with the ListView as parent but not attached, so it gets list
        // layout params. The discover header is added first, then the job header, which sets their
        // order above the rows.
        View discoverHeaderView = inflater.inflate(R.layout.header_discover, recruitList.getRefreshableView(), false);
        recruitList.getRefreshableView().addHeaderView(discoverHeaderView);
        View jobHeaderView = inflater.inflate(R.layout.job_linearlayout, recruitList.getRefreshableView(), false);
        recruitList.getRefreshableView().addHeaderView(jobHeaderView);
        // Only pull-down refresh is enabled; further pages load through onLastItemVisible instead.
        recruitList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The footer shows the paging state; the presenter's result handler hides it and marks it
        // "no more data".
        listFooter = new FooterView(getActivity(), recruitList.getRefreshableView());
        recruitList.getRefreshableView().addFooterView(listFooter.getView());
        adapter = new RecruitListAdapter(getActivity());
        recruitList.setAdapter(adapter);
        recruitList.setOnRefreshListener(this);
        recruitList.setOnLastItemVisibleListener(this);
        recruitList.setOnItemClickListener(this);
        recruitList.setOnPullEventListener(this);
        jobHeaderView.findViewById(R.id.nearjob).setOnClickListener(this);
        jobHeaderView.findViewById(R.id.finejob).setOnClickListener(this);
        jobHeaderView.findViewById(R.id.alljob).setOnClickListener(this);

        ((RecruitPresenter) getPresenter()).loadCityAndRefresh();

        return view;
    }

    /**
     * Shows the saved city name, or the map_beijing string when the name is null or empty. The
     * name is split on the R.string.city text, which split treats as a regex, and only the part
     * before the first match is shown, so a trailing city suffix is dropped. Any exception, such
     * as one from a null CityInfo, is printed and leaves the label as it was.
     */
    private void initCityText(){
        try {
            CityInfo city = CityUtils.loadCityInfo();
            String cityName = city.getCity();
            if(StringUtils.isNullOrEmpty(cityName)){
                cityName=getString(R.string.map_beijing);
            }
            String[] split = cityName.split(getResources().getString(R.string.city));
            cityText.setText(split[0]);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 列表回到顶部
     */
    public void onEventMainThread(ScrollToTopEvent event) {
        // Only the recruit tab's event acts, and only after the list exists. setSelection(1) uses
        // a ListView position, which counts header views.
        if (event != null && event == ScrollToTopEvent.MAIN_TAB_RECRUIT && null != recruitList) {
            recruitList.getRefreshableView().setSelection(1);
        }
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    protected RecruitPresenter newPresenter() {
        return new RecruitPresenter();
    }

    /**
     * The view id that BannerCallback replaces with its BannerFragment; it is looked up in the
     * activity's fragment manager.
     */
    @Override
    public int getBannerContainerId() {
        return R.id.flDiscoverHeaderBanner;
    }

    public RecruitListAdapter getRecruitAdapter() {
        return adapter;
    }

    /**
     * Reloads page one and the banners with the city fields the presenter already holds. Unlike
     * loadCityAndRefresh, it does not re-read stored city info.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((RecruitPresenter) getPresenter()).onRefresh();
        ((RecruitPresenter) getPresenter()).loadBanners();
    }

    /**
     * Left empty because the list mode allows only pull from start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Called when a page result arrives, to end the pull-to-refresh animation.
     */
    @Override
    public void stopRefreshing() {
        recruitList.onRefreshComplete();
    }

    @Override
    public FooterView getFooter() {
        return this.listFooter;
    }

    /**
     * This screen supplies no empty-view manager.
     */
    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return null;
    }

    /**
     * Each shortcut logs its statistic event, then opens its activity; clicks on other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //精选职位
            case R.id.finejob:
                StatisticManager.getInstance().onEvent("clickrecommend");
                startActivity(new Intent(getActivity(), RecruitFineActivity.class));
                break;
            //附近职位
            case R.id.nearjob:
                StatisticManager.getInstance().onEvent("clicknearby");
                startActivity(new Intent(getActivity(), NearActivity.class));
                break;
            //全部职位
            case R.id.alljob:
                StatisticManager.getInstance().onEvent("clickalljob");
                startActivity(new Intent(getActivity(), AllRecruitActivity.class));
                break;
        }
    }

    /**
     * Fired when the last row becomes visible; the presenter decides whether another page is
     * requested.
     */
    @Override
    public void onLastItemVisible() {
        ((RecruitPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) {
            return;
        }
        // When offline, a tap only shows a toast and no detail page opens.
        if (!NetworkUtils.isAvailable(getActivity())) {
            Toaster.showInfo(R.string.error_network);
        } else {
            // special adjust for header view of ListView
            position -= recruitList.getRefreshableView().getHeaderViewsCount();
            // Header rows give a negative index and the footer gives one past the last item; both
            // are ignored. For example, if getHeaderViewsCount returns 2, list position 2 becomes
            // adapter item 0.
            if (position < 0 || position > adapter.getCount() - 1) {
                return;
            }

            Recruit job = (Recruit) getRecruitAdapter().getItem(position);
            if (job != null) {
                // Opens the detail screen with the job's id.
                RecruitDetailActivity.start(getActivity(), job.getJob_id());
            }
        }
    }

    /**
     * Called by BannerItemListener on a banner tap. For the web action, actionParam is passed as
     * the URL under "keyWebViewActivityURL"; for the recruit action, it is used as the job id.
     */
    @Override
    public void bindBanner(View bannerView, Banner banner) {
        if (getActivity() == null || banner == null) {
            return;
        }
        // 1代表网页 2代表职位详情
        if (TYPE_WEB.equals(banner.getAction())) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("keyWebViewActivityURL", banner.getActionParam());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if (TYPE_RECRUIT.equals(banner.getAction())) {
            RecruitDetailActivity.start(getActivity(), banner.getActionParam());
        }
    }

    @Override
    public String getPageName() {
        return "RecruitFragment";
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Acts only while pulling down into the PULL_TO_REFRESH state. The label and the stored
        // timestamp both use the class name as the key, and the label is built before the current
        // time is written under that key.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
            if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TextFormatUtils.formatLastRefresh(RecruitFragment.this.getClass().getName()));
                PreferenceHelper.getInstance().putLong(this.getClass().getName(),System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CHOOSE_CITY:
                    // The chooser returns a DictionaryItem under "choose city". Its name and id
                    // replace those in the stored CityInfo, and the other stored fields stay as
                    // they were. The info is saved before the label is redrawn and the presenter
                    // reloads, because both read the stored city.
                    DictionaryItem city = (DictionaryItem) data.getSerializableExtra("choose city");
                    if(city != null){
                        CityInfo cityInfo = CityUtils.loadCityInfo();
                        cityInfo.setCity(city.getName());
                        cityInfo.setDictionaryId(city.getId());
                        CityUtils.saveCityInfo(cityInfo);
                        initCityText();
                        ((RecruitPresenter) getPresenter()).loadCityAndRefresh();
                    }
                    break;
            }
        }
    }
}
