/*
 * Shows one contact's profile and, below it, either the contact's goals or topics in a single
 * pull-to-refresh list. The contact comes from saved state or the launching intent. initView then
 * builds the list with profile, tab-selector and two empty-view headers plus a footer, and asks
 * FriendDetailPresenter for the details and the goals tab. The presenter calls back through
 * IContactUI to fill the header, swap adapters and update follow state, while tab clicks call
 * showGoalList or showTopicList and then switchType. The activity listens on EventBus for
 * TopicCategory updates from initView until onDestroy, and returns the current contact as its
 * result when closed with back.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.ContactDetailsGoalEmptyViewManager;
import com.lannovik.guamu.droid.emptyview.ContactDetailsTrendEmptyViewManager;
import com.lannovik.guamu.droid.goal.details.GoalDetailsActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.topic.category.TopicCategoryAdapter;
import com.lannovik.guamu.droid.topic.details.TopicDetailsActivity;
import com.lannovik.guamu.droid.user.contacts.ReportContactActivity;
import com.lannovik.guamu.droid.user.my.MyPortraitActivity;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

/**
 * Profile page for one contact. It has a goals tab (TYPE_GOALS) and a topics tab (TYPE_CATEGORIES),
 * both in one pull-to-refresh list under several header views.
 */
public class ContactDetailsActivity extends BaseMvpActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, IContactUI {

    /**
     * Key for the Contact in the launching intent and also in the saved instance state.
     */
    public static final String PARAM_CONTACT = "param_contact";
    /**
     * Result extra holding the contact, which showContact and updateFollowState may have replaced
     * or changed while the page was open.
     */
    public static final String RESULT_MODIFIED_CONTACT = "result_modified_contact";

    private final int defaultMode = 1;
    public static final int MODE_TRENDS = 2;
    /**
     * Recorded in onScrollStateChanged: the first visible list position and the top offset in
     * pixels of the first child view.
     */
    private int firstVisiblePosition = 0;
    private int firstVisibleOffset = 0;

    /**
     * Request code for GoalDetailsActivity; its result, like GoalTreeAdapter.REQUEST_CODE_COMMENT,
     * triggers a reload in onActivityResult.
     */
    private static final int REQUEST_CODE_GOAL_DETAILS = 101;

    private ImageView portraitView;
    private TextView nameView;
    private TextView signatureView;
    private android.widget.LinearLayout followFanLayout;
    private TextView trendsCountView;
    private TextView goalCountView;
    private TextView contactsCountView;
    private ImageView genderView;
    private ImageView vipView;

    private PullToRefreshListView listView;
    private View headerView;

    private TextView followButton;

    /**
     * Tab selector views found in the activity layout. The ...Header fields below are the matching
     * copies inflated into the list header, and setDreamSelected and setTrendsSelected update both
     * sets together.
     */
    private TextView dreamSelectorText;
    private TextView trendsSelectorText;
    private ImageView dreamSelectorIcon;
    private ImageView trendsSelectorIcon;

    private TextView dreamSelectorTextHeader;
    private TextView trendsSelectorTextHeader;
    private ImageView dreamSelectorIconHeader;
    private ImageView trendsSelectorIconHeader;

    private ImageView moreButton;
    /**
     * Drop-down with the follow and report commands; the more button toggles it, and scrolls, item
     * taps and other clicks close it.
     */
    private View moreCommandsView;
    private TextView followMoreButton;

    /**
     * The contact being shown. initView stops early when none is supplied, and showContact
     * replaces it with each loaded copy.
     */
    private Contact contact;

    /**
     * Both adapters are replaced with fresh instances by showGoalList and showTopicList on each
     * tab switch, so other code reaches them through getGoalAdapter and getTopicAdapter.
     */
    private GoalTreeAdapter goalAdapter;
    private TopicCategoryAdapter topicAdapter;

    private Drawable defaultDrawable;

    private FooterView footer;
    /**
     * Both empty-view containers sit in the list as header views; getEmptyView picks the one for
     * the presenter's current type.
     */
    private ContactDetailsGoalEmptyViewManager goalEmptyView;
    private ContactDetailsTrendEmptyViewManager trendEmptyView;

    /**
     * Pinned tab selector in the activity layout, hidden at start and shown by onScroll when the
     * first visible position is 2 or more.
     */
    private View selectorHeader;

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @SuppressLint("InflateParams")
	@Override
    protected void initView(Bundle savedInstanceState) {
        // A saved contact takes precedence over the intent extra, so a recreated activity keeps
        // the copy last loaded or changed here.
        setContentView(R.layout.activity_contact_details);

        if (savedInstanceState != null) {
            contact = (Contact) savedInstanceState.getSerializable(PARAM_CONTACT);
        } else {
            contact = (Contact) getIntent().getSerializableExtra(PARAM_CONTACT);
        }

        // Without a contact nothing else is set up: the views, the presenter calls and the
        // EventBus registration below are all skipped.
        if (contact == null) {
            Toaster.showInfo(R.string.error_data_error);
            return;
        }

        // The contact must be resolved before this call, because initViews passes it to
        // GoalTreeAdapter.
        initViews();

        // Follow and more controls are hidden when nobody is logged in or the profile is the
        // current user's own.
        User currentUser = UserStore.getInstance().getCurrentUser();
        if (currentUser == null || contact.getId() == currentUser.getUserId()) {
            hideFollowAndMore();
        }

        // Progress stays up until stopRefreshing hides it; the presenter is asked for the contact
        // details and then for the goals list.
        getUI().showProgress();
        ((FriendDetailPresenter) getPresenter()).loadDetails(contact.getId());
        // TYPE_GOALS: goal list, TYPE_CATEGORIES: topic list
        ((FriendDetailPresenter) getPresenter()).switchType(contact.getId(), FriendDetailPresenter.TYPE_GOALS);
        
        EventBus.getDefault().register(this);

        // Marks the goals tab, matching the TYPE_GOALS requested above.
        setDreamSelected(View.VISIBLE);
    }

    /**
     * EventBus calls this on the main thread for each posted TopicCategory. The category is passed
     * to the current topic adapter, and events arriving after destruction are ignored.
     */
    public void onEventMainThread(TopicCategory item) {
    	if (isDestroyedFlag()) {
    		return;
    	}
    	if(item != null) {
    		if (topicAdapter != null) {
    			topicAdapter.updateCategory(item);
    		}
    	}
    }

    @Override
    protected void onDestroy() {
    	// Pairs with the registration in initView.
    	EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(PARAM_CONTACT, contact);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void hideFollowAndMore() {
        // Hides the header follow button, the more menu and its button together.
        followButton.setVisibility(View.GONE);
        moreCommandsView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    @Override
    public void setListAdapter(BaseAdapter adapter) {
        // Sets the adapter through the PullToRefreshListView, whereas showGoalList and
        // showTopicList set it on the inner ListView directly.
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lvGoals);
        // The activity itself handles scroll, item-click, pull-down refresh and last-item
        // callbacks for this list.
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        nameView = (TextView) findViewById(R.id.tvName);
        genderView = (ImageView) findViewById(R.id.iv_gender);
        vipView = (ImageView) findViewById(R.id.iv_vip);

        dreamSelectorText = (TextView) findViewById(R.id.tvSelectorDream);
        trendsSelectorText = (TextView) findViewById(R.id.tvSelectorTrends);
        dreamSelectorIcon = (ImageView) findViewById(R.id.ivDreamSelector);
        trendsSelectorIcon = (ImageView) findViewById(R.id.ivTrendsSelector);
        selectorHeader = findViewById(R.id.headerSelector);
        // The pinned selector starts hidden; onScroll decides its visibility from then on.
        selectorHeader.setVisibility(View.GONE);

        dreamSelectorText.setOnClickListener(this);
        trendsSelectorText.setOnClickListener(this);

        // Header views are added in this order: profile, tab selector, goal empty view, trend
        // empty view. onItemClick subtracts the header count to map list positions to adapter
        // rows.
        headerView = getLayoutInflater().inflate(R.layout.header_contact_detail, null);
        portraitView = (ImageView) headerView.findViewById(R.id.ivUserPortrait);
        followButton = (TextView) headerView.findViewById(R.id.tvFollow);
        followButton.setOnClickListener(this);

        signatureView = (TextView) headerView.findViewById(R.id.tvUserSignature);

        goalCountView = (TextView) headerView.findViewById(R.id.tvGoalCnt);
        trendsCountView = (TextView) headerView.findViewById(R.id.tvTrendsCnt);
        contactsCountView = (TextView) headerView.findViewById(R.id.tvContactsCnt);
        followFanLayout = (android.widget.LinearLayout) headerView.findViewById(R.id.contact_goal_follow_fan);
        listView.getRefreshableView().addHeaderView(headerView);

        // A second copy of the tab selector that scrolls with the list. Its views use the same ids
        // as the pinned copy, so onClick handles both with the same cases.
        View headerSelector = getLayoutInflater().inflate(R.layout.header_contact_detail_selecter, null);

        dreamSelectorTextHeader = (TextView) headerSelector.findViewById(R.id.tvSelectorDream);
        dreamSelectorTextHeader.setOnClickListener(this);
        trendsSelectorTextHeader = (TextView) headerSelector.findViewById(R.id.tvSelectorTrends);
        trendsSelectorTextHeader.setOnClickListener(this);
        dreamSelectorIconHeader = (ImageView) headerSelector.findViewById(R.id.ivDreamSelector);
        trendsSelectorIconHeader = (ImageView) headerSelector.findViewById(R.id.ivTrendsSelector);
        listView.getRefreshableView().addHeaderView(headerSelector);

        // Each empty view gets a callback holding this activity; both start hidden.
        goalEmptyView = new ContactDetailsGoalEmptyViewManager(new GoalEmptyCallback(this));
        trendEmptyView = new ContactDetailsTrendEmptyViewManager(new TrendEmptyCallback(this));
        goalEmptyView.hideAllViews();
        trendEmptyView.hideAllViews();

        listView.getRefreshableView().addHeaderView(goalEmptyView.getContainer(this));
        listView.getRefreshableView().addHeaderView(trendEmptyView.getContainer(this));

        // The footer sits after the adapter rows and is handed to the presenter through getFooter.
        footer = new FooterView(this, listView.getRefreshableView());
        listView.getRefreshableView().addFooterView(footer.getView());

        // The goals adapter is installed first because the first load is TYPE_GOALS.
        goalAdapter = new GoalTreeAdapter(this, contact);
        setListAdapter(goalAdapter);
        // Created now but only installed once showTopicList builds its own replacement, so
        // getTopicAdapter returns this instance until the topics tab is first chosen.
        topicAdapter = new TopicCategoryAdapter(this);
        topicAdapter.setTopicType("6");

        portraitView.setOnClickListener(this);
        // Back, report and more live in the activity layout, outside the list.
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvReportMoreBtn).setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.ivMore);
        moreButton.setOnClickListener(this);
        moreCommandsView = findViewById(R.id.llTitleMoreCommands);
        followMoreButton = (TextView) findViewById(R.id.tvFollowMoreBtn);
        followMoreButton.setOnClickListener(this);
    }

    protected FriendDetailPresenter newPresenter() {
        return new FriendDetailPresenter();
    }

    @Override
    protected IUI getUI() {
        return ContactDetailsActivity.this;
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in initViews. Because the two selector copies share ids,
        // one case serves each tab in both places.
        switch (v.getId()) {
            case R.id.ivBack:
                // Same result as pressing the back key: the current contact goes back with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra(RESULT_MODIFIED_CONTACT, contact);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.ivMore:
                // Tourists are sent to login instead of opening the menu.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(ContactDetailsActivity.this);
                } else {
                    if (moreCommandsView.getVisibility() == View.VISIBLE) {
                        moreCommandsView.setVisibility(View.GONE);
                    } else {
                        moreCommandsView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tvFollowMoreBtn:
                // The menu closes before the follow or unfollow request is sent.
                moreCommandsView.setVisibility(View.GONE);
                // relation 2 or 3: already followed
                if (contact.getRelation() != 2 && contact.getRelation() != 3) {
                    ((FriendDetailPresenter) getPresenter()).follow(contact.getId());
                } else {
                    ((FriendDetailPresenter) getPresenter()).unfollow(contact.getId());
                }
                break;
            case R.id.tvReportMoreBtn:
                moreCommandsView.setVisibility(View.GONE);
                Intent reportIntent = new Intent(ContactDetailsActivity.this, ReportContactActivity.class);
                reportIntent.putExtra("param_contact_id", contact.getId());
                startActivity(reportIntent);
                break;
            case R.id.ivUserPortrait:
                // Opens the full-size picture from the original-picture URL with a zoom
                // transition.
                Intent portraitIntent = new Intent(ContactDetailsActivity.this, MyPortraitActivity.class);
                portraitIntent.putExtra("my_portrait_url", contact.getOrigPictureUrl());
                startActivity(portraitIntent);
                overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
                break;
            case R.id.tvFollow:
                // The header follow button only ever follows; unfollowing is reached through the
                // more menu.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(ContactDetailsActivity.this);
                } else {
                    if (contact.getRelation() != 2 && contact.getRelation() != 3) {
                        ((FriendDetailPresenter) getPresenter()).follow(contact.getId());
                    }
                }
                break;
            // Switching tabs clears both empty views and swaps in a fresh adapter before the
            // presenter loads the new type.
            case R.id.tvSelectorDream:
                setTrendsSelected(View.INVISIBLE);
                setDreamSelected(View.VISIBLE);
                goalEmptyView.hideAllViews();
                trendEmptyView.hideAllViews();
                showGoalList();
                ((FriendDetailPresenter) getPresenter()).switchType(contact.getId(), FriendDetailPresenter.TYPE_GOALS);
                break;
            case R.id.tvSelectorTrends:
                setDreamSelected(View.INVISIBLE);
                setTrendsSelected(View.VISIBLE);
                goalEmptyView.hideAllViews();
                trendEmptyView.hideAllViews();
                showTopicList();
                ((FriendDetailPresenter) getPresenter()).switchType(contact.getId(), FriendDetailPresenter.TYPE_CATEGORIES);
                break;
            default:
                // Any other click closes an open more menu.
                if (moreCommandsView.getVisibility() == View.VISIBLE) {
                    moreCommandsView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Applies the same state to the pinned and in-list goals selector so they stay in step. Pass
     * View.VISIBLE to select; any other value deselects.
     */
    private void setDreamSelected(int visibility) {
        dreamSelectorIcon.setVisibility(visibility);
        dreamSelectorIconHeader.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            dreamSelectorText.setSelected(true);
            dreamSelectorTextHeader.setSelected(true);
        } else {
            dreamSelectorText.setSelected(false);
            dreamSelectorTextHeader.setSelected(false);
        }
    }

    private void setTrendsSelected(int visibility) {
        trendsSelectorIcon.setVisibility(visibility);
        trendsSelectorIconHeader.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            trendsSelectorText.setSelected(true);
            trendsSelectorTextHeader.setSelected(true);
        } else {
            trendsSelectorText.setSelected(false);
            trendsSelectorTextHeader.setSelected(false);
        }
    }

    @Override
    public void checkEmptyState() {
        if (isFinishing() || listView == null) {
            return;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Saves the list position when the scroll state changes. getChildAt(0) is null for an
        // empty list, which leaves the last recorded offset in place.
        firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
        final View item = view.getChildAt(0);
        if (item != null) {
            firstVisibleOffset = item.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling closes the more menu.
        if (moreCommandsView.getVisibility() == View.VISIBLE) {
            moreCommandsView.setVisibility(View.GONE);
        }
        // From first visible position 2 onward the pinned selector is shown; at 0 or 1 it is
        // hidden.
        if (firstVisibleItem >= 2) {
            selectorHeader.setVisibility(View.VISIBLE);
        } else {
            selectorHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While the menu is open, a tap only closes it and opens nothing.
        if (moreCommandsView.getVisibility() == View.VISIBLE) {
            moreCommandsView.setVisibility(View.GONE);
            return;
        }
        if (((FriendDetailPresenter) getPresenter()).getType() == FriendDetailPresenter.TYPE_GOALS) {
            if (goalAdapter != null) {
                // List positions include the header views. For example, with 4 headers position 5
                // is goal row 1, and taps on headers or the footer fall outside the range and are
                // ignored.
                int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                if (realPosition < 0 || realPosition >= goalAdapter.getCount()) {
                    return;
                }
                Goal clickGoal = (Goal) goalAdapter.getItem(realPosition);
                Intent intent = new Intent(ContactDetailsActivity.this, GoalDetailsActivity.class);
                intent.putExtra("param_goal", clickGoal);
                intent.putExtra("param_contact", contact);
                startActivityForResult(intent, REQUEST_CODE_GOAL_DETAILS);
            }
        } else if (((FriendDetailPresenter) getPresenter()).getType() == FriendDetailPresenter.TYPE_CATEGORIES) {
            if (topicAdapter != null) {
                // Same header offset as the goals branch.
                int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                if (realPosition < 0 || realPosition >= topicAdapter.getCount()) {
                    return;
                }
                TopicCategory item = (TopicCategory) topicAdapter.getItem(realPosition);
                TopicDetailsActivity.start(ContactDetailsActivity.this, item, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from goal details, or from a comment opened by GoalTreeAdapter, carry the goal
        // under param_goal and trigger loadContact with its id.
        switch (requestCode) {
            case REQUEST_CODE_GOAL_DETAILS:
            case GoalTreeAdapter.REQUEST_CODE_COMMENT:
                Goal item = (Goal) data.getSerializableExtra("param_goal");
                if (item != null) {
                    ((FriendDetailPresenter) getPresenter()).loadContact(item.getId());
                } else {
                    // no goal returned: skip the default handling
                    return;
                }
                break;
        }
        // Other request codes, and goal results that carried a goal, go on to the default
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public GoalTreeAdapter getGoalAdapter() {
        return goalAdapter;
    }

    @Override
    public TopicCategoryAdapter getTopicAdapter() {
        return topicAdapter;
    }

    @Override
    public void showGoalList() {
    	// Builds a new adapter on each call and stores it in goalAdapter, so getGoalAdapter
    	// returns the one now in the list.
    	goalAdapter = new GoalTreeAdapter(this, contact);
    	listView.getRefreshableView().setAdapter(goalAdapter);
    }

    @Override
    public void showTopicList() {
    	// Each new topic adapter gets the same setTopicType value as the one made in initViews.
    	topicAdapter = new TopicCategoryAdapter(this);
    	topicAdapter.setTopicType("6");
    	listView.getRefreshableView().setAdapter(topicAdapter);
    }

    @Override
    public void updateFollowState(boolean followed) {
        // true means now followed, false means now unfollowed. The fan count moves by one and the
        // relation changes to match.
        if (followed) {
            // Only the local contact changes here; the fan count moves by one from its current
            // value, so 10 becomes 11.
            contact.setFansCnt(contact.getFansCnt() + 1);
            contactsCountView.setText(String.valueOf(contact.getFriendsCnt()));
            followButton.setText(getResources().getString(R.string.info_followed));
            followMoreButton.setText(getResources().getString(R.string.to_remove_follow));
            contact.changeRelationByAddFollow();
        } else {
            contact.setFansCnt(contact.getFansCnt() - 1);
            contactsCountView.setText(String.valueOf(contact.getFriendsCnt()));
            followButton.setText(getResources().getString(R.string.to_add_follow_simple));
            followMoreButton.setText(getResources().getString(R.string.to_add_follow));
            contact.changeRelationByRemoveFollow();
        }
    }

    @Override
    public void showContact(Contact user) {
        // A null contact leaves the page unchanged. Otherwise it replaces the stored contact, so
        // later clicks and the activity result use the loaded copy.
        if (user != null) {
            contact = user;
            nameView.setText(contact.getName());
            genderView.setImageResource(getGenderResource(contact.getGender()));
            int portraitSize = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.contact_detail_user_portrait_size);
            UiUtil.loadPortraitSized(portraitView, contact.getPictureUrl(), String.valueOf(contact.getGender()), portraitSize);
            // Relation 2 or 3 counts as followed, the same test onClick uses.
            if (contact.getRelation() == 2 || contact.getRelation() == 3) {
                followButton.setText(getResources().getString(R.string.info_followed));
                followMoreButton.setText(getResources().getString(R.string.to_remove_follow));
            } else {
                followButton.setText(getResources().getString(R.string.to_add_follow_simple));
                followMoreButton.setText(getResources().getString(R.string.to_add_follow));
            }

            signatureView.setText(contact.getDescription());

            // User type 3 gets a reduced header: the follow/fan layout and every child of
            // llUserInfo except the portrait container are hidden, and no counts are set.
            if (contact.getUserType() == 3) {
                followFanLayout.setVisibility(View.GONE);
                ViewGroup vg = (ViewGroup) headerView.findViewById(R.id.llUserInfo);
                if (vg != null) {
                    int n = vg.getChildCount();
                    for (int i = 0; i < n; ++i) {
                        View v = vg.getChildAt(i);
                        if (v != null && v.getId() != R.id.flUserPortraitContainer) {
                            v.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (contact.isVipUser()) {
                    vipView.setVisibility(View.VISIBLE);
                } else {
                    vipView.setVisibility(View.GONE);
                }
                goalCountView.setText(String.valueOf(contact.getGoalCnt()));
                trendsCountView.setText(String.valueOf(contact.getTopicCnt()));
                contactsCountView.setText(String.valueOf(contact.getFriendsCnt()));
            }

        }
    }

    /**
     * Gender 1 maps to the boy icon; every other value, including 0, maps to the girl icon.
     */
    private int getGenderResource(int gender) {
        return gender == 1 ? R.drawable.gender_boy : R.drawable.gender_girl;
    }

    /**
     * Reaching the last item asks the presenter for the next page of the current type.
     */
    @Override
    public void onLastItemVisible() {
        ((FriendDetailPresenter) getPresenter()).loadMore(contact.getId());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Jumps to the top, then reloads the header details and the current tab's list.
        listView.getRefreshableView().setSelection(0);
        ((FriendDetailPresenter) getPresenter()).loadDetails(contact.getId());
        ((FriendDetailPresenter) getPresenter()).switchType(contact.getId(), ((FriendDetailPresenter) getPresenter()).getType());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh animation and hides the progress shown in initView.
        listView.onRefreshComplete();
        getUI().hideProgress();
    }

    @Override
    public FooterView getFooter() {
        return footer;
    }

    @Override
    public BaseAdapter getAdapter() {
        return null;
    }

    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        // Any type other than TYPE_GOALS uses the trend empty view.
        return ((FriendDetailPresenter) getPresenter()).getType() == FriendDetailPresenter.TYPE_GOALS ? goalEmptyView : trendEmptyView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so the caller receives the contact just
        // as with the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_MODIFIED_CONTACT, contact);
            setResult(Activity.RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "ContactDetailsActivity";
    }
}
