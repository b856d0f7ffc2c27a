/*
 * Shows the dream feed screen: a pull-to-refresh list under a colored header image, a title bar
 * whose right icon spins while a refresh runs, and a popup for creating a goal or marking a
 * milestone. The activity is the view half of an MVP pair. DreamPresenter loads pages into
 * DreamListAdapter and then calls back stopRefreshing, getFooter and getEmptyView, so initViews
 * must have built those views before any response arrives. EventBus events for contacts, deletions
 * and profile edits, and results from the screens started here, all lead back to a presenter
 * refresh or a single-row fetch.
 */
package com.lannovik.guamu.droid.goal.dream;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.EventEmptyViewManager;
import com.lannovik.guamu.droid.eventbus.ContactEvent;
import com.lannovik.guamu.droid.eventbus.DeleteEvent;
import com.lannovik.guamu.droid.eventbus.ModifiedMyProfileEvent;
import com.lannovik.guamu.droid.eventbus.ScrollToTopEvent;
import com.lannovik.guamu.droid.goal.CreateGoalActivity;
import com.lannovik.guamu.droid.goal.DreamListAdapter;
import com.lannovik.guamu.droid.goal.milestone.MarkMilestoneActivity;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.util.dialog.CustomDialog;
import com.lannovik.guamu.droid.widget.TitleBar;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

import de.greenrobot.event.EventBus;

public class DreamActivity extends BaseMvpActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        IDreamUI {

    /**
     * Returns the same adapter as getDreamListAdapter, typed as BaseAdapter for the presenter's
     * list code; it is null until initViews has run.
     */
    @Override
    public BaseAdapter getAdapter() {
        return getDreamListAdapter();
    }

    /**
     * Delegates to createPresenter, so each call builds a new DreamPresenter.
     */
    protected IPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ViewFinder looks up any ids in initViews.
        setContentView(R.layout.fragment_event);
        ViewFinder finder = new ViewFinder(this);
        initViews(finder);
        initPopupDialog();
        initAnimations();
        // The success path in EventsCallback.handleEvents hides this indicator once the first page
        // arrives.
        showProgress();
        ((DreamPresenter) getPresenter()).onRefresh();
        // Registration comes last, so no event handler can run before the views and presenter
        // wiring exist; onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * Only MAIN_TAB_DREAM moves this list; other ScrollToTopEvent values are ignored.
     */
    public void onEventMainThread(ScrollToTopEvent event) {
        if (event != null) {
            switch (event) {
                case MAIN_TAB_DREAM:
                    if (pullListView != null) {
                        pullListView.getRefreshableView().setSelection(1);
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(ContactEvent event) {
        // The destroyed-state check stops a late event from starting a request for a finished
        // activity.
        if (event != null && !isDestroyedState()) {
            switch (event) {
                case CONTACT_CHANGED:
                    //联系人资料改变
                    ((DreamPresenter) getPresenter()).onRefresh();
                    break;
            }
        }
    }

    /**
     * Any goal or milestone deletion reloads the whole list from page 1.
     */
    public void onEventMainThread(DeleteEvent event) {
        if (event != null && !isDestroyedState()) {
            Logger.i("lxm", "删除目标或者里程碑");
            ((DreamPresenter) getPresenter()).onRefresh();
        }
    }

    /**
     * Unlike the contact and delete handlers, this one has no destroyed-state check.
     */
    public void onEventMainThread(ModifiedMyProfileEvent event) {
        if (event != null) {
            switch (event) {
                case EVENT_MODIFIED:
                    ((DreamPresenter) getPresenter()).onRefresh();
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps event handlers from running during teardown, and cancelling
        // stops the infinite rotation animator from driving the icon further.
        EventBus.getDefault().unregister(this);
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Order matters here: the header (added in setHeaderStyle) and the footer are both added
     * before setAdapter, which older ListView versions require for header and footer views.
     */
    private void initViews(ViewFinder finder) {
        //titlebar
        titleBar = finder.find(R.id.titleBar);
        rightImage = titleBar.getRightView();

        //pullList
        pullListView = finder.find(R.id.ptrEventListView);
        // Passing the list as parent makes inflate assign layout params, which setHeaderStyle
        // reads and resizes; attachToRoot is false because the view is added later as a list
        // header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_topiccategory, pullListView.getRefreshableView(), false);
        pullListView.getLoadingLayoutProxy().setNeedShowHeaderView(false);

        setHeaderStyle(R.color.topic_dream_color, R.drawable.flag_topic_dream);

        // Only pulling from the top is allowed; later pages come from onLastItemVisible instead of
        // a pull-up gesture.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setBackgroundColor(getResources().getColor(R.color.topic_dream_color));

        //事件监听
        pullListView.setOnRefreshListener(this);
        pullListView.setOnLastItemVisibleListener(this);
        // The presenter must implement OnPullEventListener, or this cast throws
        // ClassCastException.
        pullListView.setOnPullEventListener((PullToRefreshBase.OnPullEventListener) getPresenter());

        //empty view
        emptyViewManager = new EventEmptyViewManager(new EmptyViewCallback(this));
        pullListView.setEmptyView(emptyViewManager.getContainer(this));
        // The placeholder stays until the first response decides between error and content.
        emptyViewManager.showPlaceholder(this);

        // Click positions include header views; onItemClick subtracts them before asking the
        // presenter.
        pullListView.getRefreshableView().setOnItemClickListener(this);

        adapter = new DreamListAdapter(this);

        footerHelper = new FooterView(this, pullListView.getRefreshableView());
        footerHelper.getView().setBackgroundColor(getResources().getColor(R.color.color_main_tab_bg));
        pullListView.getRefreshableView().addFooterView(footerHelper.getView());
        pullListView.getRefreshableView().setAdapter(adapter);


        //titlebar callback
        titleBarDelegate = new DreamTitleBarDelegate(this);
        titleBar.setOnTitleBarClickDelegate(titleBarDelegate);

    }

    /**
     * 设置标题栏颜色和列表头部(宽高比 13:5)
     */
    private void setHeaderStyle(int colorRes, int flagRes) {
        titleBar.setBackgroundColor(colorRes);
        titleBar.setCenterTextColor(R.color.color_white);
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        // The header spans the full screen width, and the height follows the 13:5 ratio; for
        // example, width 1080 gives 1080 * 5 / 13 = 415 after integer division.
        layoutParams.width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext());
        layoutParams.height = layoutParams.width * 5 / 13;
        headerView.setLayoutParams(layoutParams);
        ((RelativeLayout) headerView.findViewById(R.id.relativeHeaderView)).setBackgroundResource(colorRes);
        ((ImageView) headerView.findViewById(R.id.ivHeaderTopicCategory)).setImageResource(flagRes);
        pullListView.getRefreshableView().addHeaderView(headerView);
    }

    /**
     * These five fields are package-private because DreamTitleBarDelegate, PopupDismissListener,
     * PopupDismissRunnable and PopupTitleBarDelegate read them directly.
     */
    RotateAnimation expandAnimation;
    RotateAnimation collapseAnimation;
    ImageView rightImage;
    TitleBar titleBar;
    CustomDialog popupDialog;
    private View headerView;
    private TitleBarClickDelegateAdapter titleBarDelegate;
    private BaseEmptyViewManager<EventEmptyViewManager.Callback> emptyViewManager;
    /**
     * Created on the first loading state and reused after that; null until then.
     */
    private ObjectAnimator loadingAnimator;
    private FooterView footerHelper;
    private PullToRefreshListView pullListView;

    /**
     * false swaps in the loading icon, detaches the click delegate so the popup can't open
     * mid-refresh, and spins the icon; true stops the spin and restores the add icon and its
     * delegate.
     */
    private void setLoadingState(boolean isEnd) {
        if (isEnd) {
            //结束动画
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
            titleBar.getRightView().setImageResource(R.drawable.icon_topic_add);
            titleBar.setOnTitleBarClickDelegate(titleBarDelegate);
            // Cancelling leaves the icon at whatever angle it had reached, so the rotation is
            // reset to upright.
            titleBar.getRightView().setRotation(0);
        } else {
            titleBar.getRightView().setVisibility(View.VISIBLE);
            titleBar.getRightView().setImageResource(R.drawable.icon_topic_loading);
            titleBar.setOnTitleBarClickDelegate(null);
            if (loadingAnimator == null) {
                // One full turn every 1500 ms at a steady speed, repeating until cancelled.
                loadingAnimator = ObjectAnimator.ofFloat(titleBar.getRightView(), "rotation", 0, 360);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
                loadingAnimator.setDuration(1500);
            }
            loadingAnimator.start();
        }
    }


    private void initAnimations() {
        // The icon turns 45 degrees counter-clockwise about its center in 500 ms, and fillAfter
        // holds it there while the popup is open; collapseAnimation turns it back, and
        // PopupDismissListener waits the same 500 ms.
        expandAnimation = new RotateAnimation(0, -45, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setDuration(500);
        expandAnimation.setFillAfter(true);
        collapseAnimation = new RotateAnimation(-45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setDuration(500);
        collapseAnimation.setFillAfter(true);
    }

    /**
     * Both menu entries route to onClick, the popup's own title bar closes it, and the dismiss
     * listener turns the main icon back.
     */
    private void initPopupDialog() {
        popupDialog = new CustomDialog(this);
        popupDialog.createPopupWindow(R.layout.popwindow_dream, R.style.popwin_anim_dream_style,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupDialog.setPopupOutsideTouchable(true);
        // A focusable popup takes key events such as back, and together with outside touches that
        // lets it close without a menu choice.
        popupDialog.getPopupWindow().setFocusable(true);

        popupDialog.getContentView().findViewById(R.id.tv_create_dream).setOnClickListener(this);
        popupDialog.getContentView().findViewById(R.id.tv_mark_milestone).setOnClickListener(this);

        TitleBar popupTitleBar = (TitleBar) popupDialog.getContentView().findViewById(R.id.popTitleBar);
        popupTitleBar.setOnTitleBarClickDelegate(new PopupTitleBarDelegate(this));
        popupDialog.setPopupDismissListener(new PopupDismissListener(this));
    }


    @Override
    protected IUI getUI() {
        return this;
    }


    @Override
    protected DreamPresenter createPresenter() {
        return new DreamPresenter();
    }

    /**
     * Called from the presenter's success path; it ends the pull gesture and restores the add
     * icon.
     */
    @Override
    public void stopRefreshing() {
        pullListView.onRefreshComplete();
        setLoadingState(true);
    }

    @Override
    public FooterView getFooter() {
        return footerHelper;
    }

    @Override
    public void onLastItemVisible() {
        ((DreamPresenter) getPresenter()).loadNextPage();
    }

    /**
     * The icon spins for the whole pull-refresh; stopRefreshing restores it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        setLoadingState(false);
        ((DreamPresenter) getPresenter()).refresh();
    }

    /**
     * Left empty because the mode set in initViews only allows pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public String getPageName() {
        return "DreamActivity";
    }

    public DreamListAdapter getDreamListAdapter() {
        return adapter;
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with two header views, a tap on position 2 becomes event index 0. A tap on the
        // footer gives an index equal to the event count, which openEventDetail's range check
        // rejects.
        int eventPosition = position;
        eventPosition -= pullListView.getRefreshableView().getHeaderViewsCount();
        ((DreamPresenter) getPresenter()).openEventDetail(this, eventPosition);

    }

    private DreamListAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through with no action.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IDreamUI.REQUEST_MESSAGES_CLEARED:
                    ((DreamPresenter) getPresenter()).clearUnreadMessages();
                    break;
                // Unlike the other cases, this one checks the presenter for null first.
                case IDreamUI.REQUEST_EDIT_PROFILE:
                    if (getPresenter() != null) {
                        ((DreamPresenter) getPresenter()).onRefresh();
                    }
                    break;
                // A new goal or marked milestone reloads page 1 and checks notifications again.
                case IDreamUI.REQUEST_CREATE_GOAL:
                case IDreamUI.REQUEST_MARK_MILESTONE:
                    ((DreamPresenter) getPresenter()).onRefresh();
                    ((DreamPresenter) getPresenter()).clearUnreadMessages();
                    break;
                // REQUEST_CODE is what openEventDetail uses for detail screens. Only that one event
                // is fetched again, to update its row in place.
                case DreamListAdapter.REQUEST_CODE:
                    // Tourists get no single-row refresh; fetchEventItem applies the same check.
                    if (!UserStore.getInstance().isTourist()) {
                        // Reads the id and type under the key openEventDetail uses when it starts
                        // a detail screen.
                        RequestItemFromDreamList requestItem = (RequestItemFromDreamList) data.getSerializableExtra("param_event_id");
                        if (requestItem != null) {
                            ((DreamPresenter) getPresenter()).fetchEventItem(requestItem);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each entry closes the popup first, then starts its screen with a request code that
        // onActivityResult turns into a refresh.
        switch (v.getId()) {
            case R.id.tv_create_dream:
                popupDialog.dismissPopup();
                Intent intent = new Intent(this, CreateGoalActivity.class);
                startActivityForResult(intent, REQUEST_CREATE_GOAL);
                break;
            case R.id.tv_mark_milestone:
                popupDialog.dismissPopup();
                Intent milestoneIntent = new Intent(this, MarkMilestoneActivity.class);
                startActivityForResult(milestoneIntent, REQUEST_MARK_MILESTONE);
                break;
        }
    }

    @Override
    public BaseEmptyViewManager<?> getEmptyView() {
        return emptyViewManager;
    }
}
