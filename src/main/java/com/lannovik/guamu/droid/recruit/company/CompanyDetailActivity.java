/*
 * Shows one company's details above a pull-to-refresh list of its jobs, and opens a job's detail
 * page on tap. initView needs a company id extra; it builds the views and asks the presenter to
 * load the company. The presenter then fills the screen through showCompanyInfo and
 * showCompanyJobs. Pulling down calls the presenter's refresh, and reaching the last row calls
 * loadNextPage. The presenter is cast both to CompanyDetailPresenter and to the pull event
 * listener, so whatever newPresenter returns must be both.
 */
package com.lannovik.guamu.droid.recruit.company;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.recruit.all.RecruitEmptyView;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.CompanyDetailInfo;
import com.lannovik.guamu.droid.rest.model.CompanyInfo;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.List;

/**
 * 公司职位页
 */
public class CompanyDetailActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener,
    PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, ICompanyDetailUI {
    /** 公司id */
    public static final String EXTRA_COMPANY_ID = "company_id";
    /**
     * Required. initView() finishes the activity when it is missing or empty.
     */
    private String companyId;

    //ui components
    private ImageView logoView;
    private TextView nameView;
    private TextView addressView;
    private TextView classifyView;
    private TextView descriptionView;
    private TitleBar titleBar;

    // listView相关
    private RecruitEmptyView emptyView;
    private FooterView loadMoreHelper;
    private PullToRefreshListView listView;
    /**
     * Holds the job rows. getAdapter and getDetailAdapter both return it, so the list base and the
     * presenter work on the same instance.
     */
    private CompanyDetailAdapter adapter;

    @Override
    public BaseAdapter getAdapter() {
        return getDetailAdapter();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            // Finishing here skips setContentView and bindViews, so no view fields are set.
            finish();
        } else {
            companyId = intent.getStringExtra(EXTRA_COMPANY_ID);
            if (StringUtils.isNullOrEmpty(companyId)) {
                finish();
            } else {
                setContentView(R.layout.activity_company_detail);
                // Views are bound before the load starts, so the header fields and the adapter
                // exist when a reply arrives.
                bindViews(new ViewFinder(this));
                ((CompanyDetailPresenter)getPresenter()).loadCompany(companyId);
            }
        }
    }

    private void bindViews(ViewFinder finder) {
        titleBar = (TitleBar) finder.find(R.id.companyDetailTitlebar);
        listView = (PullToRefreshListView) findViewById(R.id.prlView);
        // Only a pull from the top refreshes. Paging happens through onLastItemVisible, so
        // onPullUpToRefresh stays empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnPullEventListener((PullToRefreshBase.OnPullEventListener)getPresenter());

        // inflate公司log，名称，地址，行业，简介等header view
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent but not attached, so its layout params fit the list;
        // addHeaderView then adds it.
        View headerView = inflater.inflate(R.layout.list_header_company, listView.getRefreshableView(), false);
        listView.getRefreshableView().addHeaderView(headerView);

        // A second header below the company info. Both count in getHeaderViewsCount, which
        // onItemClick subtracts.
        View addView = inflater.inflate(R.layout.company_detail_add, listView.getRefreshableView(),false);
        listView.getRefreshableView().addHeaderView(addView);


        // The company fields live inside the header view, so they are looked up on it rather than
        // on the activity.
        logoView = (ImageView) headerView.findViewById(R.id.iv_company_logo);
        nameView = (TextView) headerView.findViewById(R.id.tv_company_name);
        addressView = (TextView) headerView.findViewById(R.id.tv_company_address);
        classifyView = (TextView) headerView.findViewById(R.id.tv_company_classify);
        descriptionView = (TextView) headerView.findViewById(R.id.tv_company_description);

        adapter = new CompanyDetailAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Returned by getFooter so the list presenter can drive it.
        loadMoreHelper = new FooterView(this, listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(loadMoreHelper.getView());

        emptyView = new RecruitEmptyView(null);
        listView.getRefreshableView().setEmptyView(emptyView.getContainer(this));

        titleBar.setOnTitleBarClickDelegate(new CompanyTitleBarDelegate(this));

    }

    @Override
    public void showCompanyJobs(List<CompanyDetailInfo> jobs, boolean refresh) {
        // With refresh true the adapter replaces its rows; otherwise it appends to them.
        adapter.setItems(jobs, refresh);
    }

    @Override
    public CompanyDetailAdapter getDetailAdapter() {
        return adapter;
    }

    protected CompanyDetailPresenter newPresenter() {
        return new CompanyDetailPresenter();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((CompanyDetailPresenter)getPresenter()).refresh();
    }

    @Override
    public void onLastItemVisible() {
        ((CompanyDetailPresenter)getPresenter()).loadNextPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //do nothing
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void showCompanyInfo(CompanyInfo companyInfo) {
        ImageLoader.getInstance().displayImage(logoView, companyInfo.getCompany_icon(), RecruitImageOptions.getInstance().getCompanyLogoOptions());
        nameView.setText(companyInfo.getCompany_name());
        nameView.setCompoundDrawablePadding(PixelUtil.dip2px(10.0F));
        // Cert state "1" adds the badge to the right of the name. Any other value removes it, so
        // an earlier badge does not linger.
        if ("1".equals(companyInfo.getCert_state())) {
            Drawable drawable = getResources().getDrawable(R.drawable.authentication);
            //位置必须设置，否则无画无图
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            nameView.setCompoundDrawables(null, null, null, null);
        }
        // Each of these lines is the label string followed by the value.
        addressView.setText(AppContext.getInstance().getString(R.string.company_address) + companyInfo.getCompany_address());
        classifyView.setText(AppContext.getInstance().getString(R.string.company_classify) + companyInfo.getCompany_type());


        // An empty description hides the line instead of showing only the label.
        if(!StringUtils.isNullOrEmpty(companyInfo.getDescription())){
            descriptionView.setText(AppContext.getInstance().getString(R.string.company_description)+ companyInfo.getDescription());
        }else {
            descriptionView.setVisibility(View.GONE);
        }

    }

    @Override
    public void stopRefreshing() {
        listView.onRefreshComplete();
    }

    @Override
    public FooterView getFooter() {
        return loadMoreHelper;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyView;
    }

    @Override
    public String getPageName() {
        return "CompanyDetailActivity";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter == null || listView == null) {
            return;
        }

        // List positions include header rows. Example: with a header count of 2, a tap at position
        // 2 opens item 0. A header tap gives a negative index and a footer tap passes the last
        // index; both are ignored.
        int adjustedPosition = position - listView.getRefreshableView().getHeaderViewsCount();
        if (adjustedPosition < 0 || adjustedPosition > adapter.getCount() - 1) {
            return;
        }

        CompanyDetailInfo item = (CompanyDetailInfo) adapter.getItem(adjustedPosition);
        // Opens the job's detail page by its job id.
        RecruitDetailActivity.start(this, item.getJob_id());
    }

}
