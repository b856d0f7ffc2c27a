/*
 * Shows a pull-to-refresh list of topics for one category type, which is read from saved state or
 * the launch extras, and styles the title, header and background to match that type. The activity
 * is the view half of an MVP pair. It creates a TopicCategoryPresenter and asks it for the first
 * page on start, on pull-down and on any DeleteEvent from EventBus. It asks for the next page when
 * the last row becomes visible. During a pull-down refresh the title bar's right icon spins and
 * the title bar click delegate is detached, and stopRefreshing restores both. Type "6" gets its
 * own layout, has no colored header and keeps the right icon hidden outside loading.
 */
package com.lannovik.guamu.droid.topic.category;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.TopicCategoryEmptyViewManager;
import com.lannovik.guamu.droid.eventbus.DeleteEvent;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.details.TopicDetailsActivity;
import com.lannovik.guamu.droid.widget.TitleBar;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

import de.greenrobot.event.EventBus;

public class TopicCategoryActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        ITopicCategoryUI {

    /**
     * One key serves three uses: saved instance state, the launch extras, and the extra the title
     * bar delegate passes to TopicCreateActivity.
     */
    public static final String CATEGORY_TYPE_KEY = "topiccategory_type";

    private PullToRefreshListView listView;
    private FooterView footer;

    private TopicCategoryAdapter adapter;
    private View headerView;

    private TopicCategoryEmptyViewManager emptyViewManager = null;

    /**
     * Package-private so TopicCategoryTitleBarDelegate can read it. It stays null until initView
     * resolves it, and may remain null if neither saved state nor extras contain the key.
     */
    String categoryType = null;

    /**
     * Created on the first pull-down refresh and reused afterwards. It stays null if the user
     * never pulls down.
     */
    private ObjectAnimator rotateAnimator;

    TitleBar titleBar;
    /**
     * Kept in a field because setLoading(false) detaches it from the title bar and
     * setLoading(true) must attach the same instance again.
     */
    private TitleBarClickDelegateAdapter titleBarDelegate;
    private ImageView rightImage;

    @Override
    public BaseAdapter getAdapter() {
        return getListAdapter();
    }

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Saved state is checked first, so a recreated activity keeps its type; the extras are
        // only consulted when nothing was restored.
        if (savedInstanceState != null) {
            categoryType = savedInstanceState.getString(CATEGORY_TYPE_KEY);
        }

        //这里重写extras的categoryType，extras的categoryType为null，标题内容以及样式不正确
        if (categoryType == null) {
            Bundle extras = getExtras();
            if (extras != null) {
                categoryType = extras.getString(CATEGORY_TYPE_KEY);
            }
        }

        // The layout is chosen before any findViewById call, so both layouts must provide
        // lvTopicCategory and tbTopicCategory.
        if ("6".equals(categoryType)) {
            setContentView(R.layout.activity_topiccategory_trends);
        } else {
            setContentView(R.layout.activity_topiccategory);
        }

        // Registration here is paired with unregister in onDestroy; without that pairing the bus
        // keeps a reference to a destroyed activity.
        EventBus.getDefault().register(this);

        // Must run before the switch below, which uses titleBar and rightImage.
        initTitleBar();

        listView = (PullToRefreshListView) findViewById(R.id.lvTopicCategory);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Inflated with the list as parent but not attached, so the view gets layout params that
        // applyHeaderStyle can read and resize. Only applyHeaderStyle adds it to the list, so for
        // type "6", unknown types or a null type it never appears.
        headerView = getLayoutInflater().inflate(R.layout.header_topiccategory, listView.getRefreshableView(), false);
        listView.getLoadingLayoutProxy().setNeedShowHeaderView(false);

        // The guard is needed because a Java switch on a null String throws NullPointerException.
        if (!StringUtils.isNullOrEmpty(categoryType)) {
            switch (categoryType) {
                case "1":
                    titleBar.setTextCenter(getString(R.string.topic_roast));
                    applyHeaderStyle(R.color.topic_roast_color, R.drawable.flag_topic_roast);
                    listView.setBackgroundColor(getResources().getColor(R.color.topic_roast_color));
                    break;

                case "2":
                    titleBar.setTextCenter(getString(R.string.topic_youth));
                    applyHeaderStyle(R.color.topic_friend_color, R.drawable.flag_topic_friend);
                    listView.setBackgroundColor(getResources().getColor(R.color.topic_friend_color));
                    break;

                case "3":
                    titleBar.setTextCenter(getString(R.string.topic_graduate));
                    applyHeaderStyle(R.color.topic_school_color, R.drawable.flag_topic_school);
                    listView.setBackgroundColor(getResources().getColor(R.color.topic_school_color));
                    break;

                case "4":
                    titleBar.setTextCenter(getString(R.string.topic_recreation));
                    applyHeaderStyle(R.color.topic_recruit_color, R.drawable.flag_topic_recruit);
                    listView.setBackgroundColor(getResources().getColor(R.color.topic_recruit_color));
                    break;

                // Type "6" sets only the title: no header is added, no background is set, and the
                // right icon is hidden.
                case "6":
                    titleBar.setTextCenter(getString(R.string.topic_trends));
                    rightImage.setVisibility(View.GONE);
                    break;

                // Unknown types keep the layout's default title and get no header.
                default:
                    break;
            }
        }

        emptyViewManager = new TopicCategoryEmptyViewManager(new TopicCategoryEmptyCallback(this));
        listView.setEmptyView(emptyViewManager.getContainer(this));
        emptyViewManager.showPlaceholder(this);

        // The footer, like the header in applyHeaderStyle, is added before setAdapter, since older
        // Android versions reject header or footer views added after an adapter is set.
        footer = new FooterView(this, listView.getRefreshableView());
        footer.getView().setBackgroundColor(getResources().getColor(R.color.color_main_tab_bg));
        listView.getRefreshableView().addFooterView(footer.getView());

        adapter = new TopicCategoryAdapter(this);
        // The adapter gets the same type string, which may be null.
        adapter.setTopicType(categoryType);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Returns early when no rows are on screen or the header is no longer VISIBLE.
                // Nothing in this class makes the header visible again, so the hide below happens
                // at most once.
                if (visibleItemCount <= 0 || View.VISIBLE != headerView.getVisibility()) {
                    return;
                }
                // The header is hidden once the visible range reaches two rows. For example,
                // first=0 and visible=1 keeps it, while first=0 and visible=2 hides it.
                if (firstVisibleItem + visibleItemCount >= 2) {
                    headerView.setVisibility(View.GONE);
                }
            }
        });

        // The first load shows progress but does not call setLoading(false), so the title icon
        // does not spin until a pull-down.
        showProgress();
        ((TopicCategoryPresenter) getPresenter()).onRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written here so that a recreated activity reads the type back in initView.
        outState.putString(CATEGORY_TYPE_KEY, categoryType);
        super.onSaveInstanceState(outState);
    }

    private void initTitleBar() {

        titleBar = (TitleBar) findViewById(R.id.tbTopicCategory);
        // Cached for the type "6" case in initView. setLoading looks up getRightView() again each
        // time it runs.
        rightImage = titleBar.getRightView();

        titleBarDelegate = new TopicCategoryTitleBarDelegate(this);
        titleBar.setOnTitleBarClickDelegate(titleBarDelegate);

    }

    /**
     * A protected factory, so a subclass can supply its own presenter through createPresenter.
     */
    protected TopicCategoryPresenter newPresenter() {
        return new TopicCategoryPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    /**
     * Ends the pull animation and calls setLoading(true), which stops the spinner, restores the
     * icon and reattaches the click delegate. It is harmless after the initial load, when nothing
     * was spinning.
     */
    @Override
    public void stopRefreshing() {
        listView.onRefreshComplete();
        setLoading(true);
    }

    @Override
    public FooterView getFooter() {
        return footer;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        return emptyViewManager;
    }

    public TopicCategoryAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public String getCategoryType() {
        return categoryType;
    }

    /**
     * Sizes the header to the screen width at a 13:5 ratio. For example, a width of 1080 gives
     * 1080*5/13 = 415 after integer division. It then colors the title bar and header with the
     * given color resource, sets the flag image and adds the header to the list.
     */
    private void applyHeaderStyle(final int colorResId, int flagResId) {
        titleBar.setBackgroundColor(colorResId);
        titleBar.setCenterTextColor(R.color.color_white);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext());
        // Multiplying before dividing keeps the precision that integer division would lose if the
        // order were reversed.
        lp.height = lp.width * 5 / 13;
        headerView.setLayoutParams(lp);

        RelativeLayout relativeHeaderView = (RelativeLayout) headerView.findViewById(R.id.relativeHeaderView);
        relativeHeaderView.setBackgroundResource(colorResId);
        ImageView flagView = (ImageView) headerView.findViewById(R.id.ivHeaderTopicCategory);
        flagView.setImageResource(flagResId);
        listView.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions count header rows, so they are shifted back. With one header, a tap on
        // the first topic gives position 1 and realPosition 0. A tap on the footer gives
        // realPosition equal to getCount() and is rejected by the bounds check.
        int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
        if (realPosition >= 0 && realPosition < adapter.getCount()) {
            TopicCategory tc = (TopicCategory) getListAdapter().getItem(realPosition);
            TopicDetailsActivity.start(this, tc, false);
        }
    }

    /**
     * Paging is driven by the last visible row, because the pull mode only allows pulling from the
     * start.
     */
    @Override
    public void onLastItemVisible() {
        ((TopicCategoryPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The spinner starts before the presenter refreshes, and stopRefreshing ends it.
        setLoading(false);

        ((TopicCategoryPresenter) getPresenter()).onRefresh();
    }

    /**
     * The flag means "finished": true restores the idle state and false enters the loading state.
     */
    private void setLoading(boolean finish) {

        if (finish) {//结束刷新，恢复默认图标
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            // For type "6" the right icon exists only while loading; afterwards it is cleared and
            // hidden again.
            if (!"6".equals(categoryType)) {
                titleBar.getRightView().setImageResource(R.drawable.icon_topic_add);
            } else {
                titleBar.getRightView().setImageBitmap(null);
                titleBar.getRightView().setVisibility(View.GONE);
            }
            // Reattaches the delegate that was detached while loading, which re-enables both back
            // and create taps.
            titleBar.setOnTitleBarClickDelegate(titleBarDelegate);
            // Cancelling an ObjectAnimator leaves the view at its current angle, so the rotation
            // is reset explicitly.
            titleBar.getRightView().setRotation(0);
        } else {
            // Made visible here because type "6" keeps the view hidden outside loading.
            titleBar.getRightView().setVisibility(View.VISIBLE);
            if (!"6".equals(categoryType)) {
                titleBar.getRightView().setImageResource(R.drawable.icon_topic_loading);
            } else {
                titleBar.getRightView().setImageResource(R.drawable.icon_topic_loading_gray);
            }
            // With the delegate removed, taps on both title bar images are ignored during loading,
            // including the left image that would finish the activity.
            titleBar.setOnTitleBarClickDelegate(null);
            if (rotateAnimator == null) {
                // The animator is bound to the right ImageView. It turns the view 0 to 360 degrees
                // every 1500 ms at a constant rate and repeats without end until cancel is called.
                rotateAnimator = ObjectAnimator.ofFloat(titleBar.getRightView(), "rotation", 0.0F, 360.0F);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotateAnimator.setDuration(1500);
            }
            rotateAnimator.start();
        }
    }

    /**
     * Left empty because the mode is PULL_FROM_START, so a pull-up refresh is not offered.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and cancels the endlessly repeating animator before the
        // activity goes away.
        EventBus.getDefault().unregister(this);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread. Any non-null DeleteEvent reloads the list from
     * the first page, whatever it refers to.
     */
    public void onEventMainThread(DeleteEvent event) {
        if (event != null) {
            ((TopicCategoryPresenter) getPresenter()).onRefresh();
        }
    }

    @Override
    public String getPageName() {
        return "TopicCategoryActivity";
    }
}
