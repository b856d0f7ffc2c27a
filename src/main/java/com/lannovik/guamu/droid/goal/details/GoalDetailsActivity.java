/*
 * Shows one goal's details in a header (title, description, pictures, progress, praise and comment
 * counts) above a pull-to-refresh list of milestones, and lets the owner change state, mark
 * milestones, set alarms and extend time. initView reads goal, contact, eventRequest and fromAlarm
 * from saved state or the intent, wires the views, then asks the GoalDetailPresenter to load
 * contact, goal and milestones by id. Loaded data is rendered through the IGoalDetailUI methods
 * such as showGoal, showContactDetails and setHasMore. Ownership is decided by comparing the
 * contact id with the current user id, and owner-only controls are hidden otherwise. Child screens
 * are started for a result, and onActivityResult applies what they return to the local goal and
 * views.
 */
package com.lannovik.guamu.droid.goal.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.cache.goaldb.GoalDatabase;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.list.FooterView;
import com.lannovik.guamu.droid.component.alarm.AlarmPopWindowActivity;
import com.lannovik.guamu.droid.component.alarm.SettingAlarmTimeActivity;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.emptyview.BaseCallback;
import com.lannovik.guamu.droid.emptyview.BaseEmptyViewManager;
import com.lannovik.guamu.droid.goal.FixedWidthImageProcessor;
import com.lannovik.guamu.droid.goal.PraiseAnimatorDelegate;
import com.lannovik.guamu.droid.goal.PictureGridAdapter;
import com.lannovik.guamu.droid.goal.PictureItemClickListener;
import com.lannovik.guamu.droid.goal.comment.GoalCommentActivity;
import com.lannovik.guamu.droid.goal.milestone.MarkMilestoneActivity;
import com.lannovik.guamu.droid.goal.milestone.MilestoneAdapter;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.goal.modify.state.SetGoalStateActivity;
import com.lannovik.guamu.droid.goal.modify.time.DelayGoalTimeActivity;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.widget.ColorProgressBar;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.GoalAlarmEntity;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.NestedLineGridView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 目标详情界面，显示目标信息及其复盘列表。
 * <p>
 * 当此界面从闹钟界面打开时，返回时需要跳转到主界面。
 */
public class GoalDetailsActivity extends BaseMvpActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>, IGoalDetailUI {
    /**
     * 当前目标的标识
     */
    public static final String EXTRA_GOAL_ID = "goal_id";
    /**
     * 当前目标的状态
     */
    public static final String EXTRA_GOAL_STATE = "goal_state";
    /**
     * 当前目标的开始时间
     */
    public static final String EXTRA_GOAL_START_TIME = "goal_start_time";
    // ///////////////////////////////////////////////////////////////////////////
    // 私有常量
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 请求修改目标状态的请求码
     */
    private static final int REQUEST_CHANGE_STATE = 100;

    /**
     * 请求复盘详情的请求代码
     */
    private static final int REQUEST_MILESTONE_DETAIL = 101;

    /**
     * 请求评论的请求代码
     */
    private static final int REQUEST_COMMENT = 102;

    /**
     * 请求批注的请求代码
     */
    private static final int REQUEST_MARK_MILESTONE = 103;

    /**
     * 请求闹钟的请求代码
     */
    private static final int REQUEST_ALARM = 104;

    /**
     * 修改目标状态的备用请求码
     */
    private static final int REQUEST_CHANGE_STATE_ALT = 100;

    /**
     * 首页索引
     */
    private static final int FIRST_PAGE = 1;
    /**
     * 延长时间
     */
    public static final int REQUEST_DELAY_TIME = 105;
    /**
     * 联系人参数
     */
    public static final String PARAM_CONTACT = "param_contact";
    /**
     * 目标参数
     */
    public static final String PARAM_GOAL = "param_goal";
    /**
     * 闹钟参数
     */
    public static final String PARAM_GOAL_ALARM = "goal";
    // ///////////////////////////////////////////////////////////////////////////
    // 私有域
    // ///////////////////////////////////////////////////////////////////////////
    // 一组View 数据
    private PullToRefreshListView milestoneListView;
    /**
     * 目标详细信息
     */
    Goal goal;
    /**
     * 目标详情的面板
     */
    private View goalBoardView;

    /**
     * 更改目标状态的按钮
     */
    private View changeStatusView;

    /**
     * 批注的按钮
     */
    private Button markMilestoneButton;
    /**
     * 复盘的适配器
     */
    MilestoneAdapter milestoneAdapter;
    /**
     * 封面其他人都可以看到
     */
    private ImageView singleImageView;
    /**
     * 封面其他人都可以看到
     */
    private NestedLineGridView imageGridView;
    /**
     * Wraps both the single image and the grid; showGoal toggles it by the number of pictures in
     * the goal.
     */
    private View imagesContainer;
    /**
     * 名称其他人都可以看到
     */
    private TextView nameView;
    /**
     * 描述其他人都可以看到
     */
    private TextView descriptionView;


    /**
     * Only one of the two praise icons is visible at a time; refreshRecommendState picks which
     * one, and showRecommends animates between them.
     */
    private ImageView notPraiseImageView;
    private ImageView praiseImageView;
    /**
     * Click target for adding or removing the current user's praise; its listener is set in
     * showGoal.
     */
    private LinearLayout recommendLayout;
    /**
     * 评论数量，点击进入评论界面
     */
    private TextView commentCountView;
    /**
     * Extend-time button; hidden for non-owners and for achieved or cancelled goals, and its click
     * listener is set in showGoal.
     */
    private ImageView delayView;
    /**
     * Alarm button; its icon starts as the layout default and switches to the open icon only when
     * the local alarm database or the alarm screen reports an open alarm.
     */
    private ImageView alarmView;
    /**
     * Shows the goal's recommend count as plain text, written by refreshRecommendState.
     */
    private TextView recommendCountView;
    /**
     * 浮动标题栏背景
     */
    private View floatTitleView;


    /**
     * Tapping the portrait opens the owner's contact details; the image itself is loaded in
     * showContactDetails.
     */
    private ImageView portraitView;
    /**
     * Receives the formatted start date in showGoal.
     */
    private TextView startAtView;
    /**
     * Shows the remaining days only for goals that are neither achieved nor cancelled; the
     * finished states hide it.
     */
    private TextView restDaysView;
    /**
     * 目标进度
     */
    private ColorProgressBar progressBar;
    /**
     * 剩余天数
     */
    private TextView distanceView;

    /**
     * 底部线的背景，当复盘为空的时候就隐藏
     */
    private View bottomLineView;

    /**
     * 是否有更多数据
     */
    private boolean hasMore = false;

    /**
     * 用以记录当前是否正在加载过程中
     */
    private boolean loading = false;

    /**
     * 当前显示的页面，从0开始
     */
    private int pageIndex;
    /**
     * 目标所有者的信息，
     */
    private Contact contact;

    // for alarm
    /**
     * 目标完成情况背景
     */
    private View goalStatusView;
    /**
     * 是否是闹铃中传来的请求
     */
    private boolean fromAlarm;
    /**
     * 闹钟实体
     */
    private ArrayList<GoalAlarmEntity> alarmEntities;
    /**
     * 返回时需要传回的事件信息
     */
    private RequestItemFromDreamList eventRequest;

    // //////////////////////////////////////////////////////////////////////////////
    // 生命周期
    // //////////////////////////////////////////////////////////////////////////////
    @Override
    protected void initView(Bundle savedInstanceState) {

        // Goal, contact, eventRequest and fromAlarm come back from saved state. The alarm popup
        // opens only on first creation and not when the activity is recreated.
        if (savedInstanceState != null) {
            // The cast expects the stored Serializable to be a Goal; a missing key yields null,
            // which takes the error-toast path below.
            goal = (Goal) savedInstanceState.getSerializable(PARAM_GOAL);
            contact = (Contact) savedInstanceState.getSerializable(PARAM_CONTACT);
            eventRequest = (RequestItemFromDreamList) savedInstanceState.getSerializable("param_event_id");
            fromAlarm = savedInstanceState.getBoolean("flag", false);
        } else {
            // On first creation the values come from the launching intent under the same keys as
            // the saved state, so callers pass the event as "param_event_id" and the alarm marker
            // as the boolean "flag".
            final Intent intent = getIntent();
            goal = (Goal) intent.getSerializableExtra(PARAM_GOAL);
            contact = (Contact) intent.getSerializableExtra(PARAM_CONTACT);
            eventRequest = (RequestItemFromDreamList) intent.getSerializableExtra("param_event_id");
            fromAlarm = intent.getBooleanExtra("flag", false);

            // 如果目标不为空，且是通过闹钟广播事件，启动activity提示界面
            if (goal != null && fromAlarm) {
                // The popup receives the goal title and end date; it is started before this
                // activity's own layout is set.
                AlarmPopWindowActivity.start(this, goal.getTitle(), goal.getEndDate());
            }
        }
        // The layout must be in place before initViews, which looks up every view with
        // findViewById; all later steps use the fields it fills.
        setContentView(R.layout.activity_goal_details);
        initViews();

        // Without a goal only a toast is shown; listeners, owner checks and every presenter load
        // are skipped, so the screen stays as inflated.
        if (goal == null) {
            Toaster.showInfo(R.string.error_data_error);
        } else {
            // contact为空时使用当前用户
            if (contact == null) {
                // A null contact means the goal is treated as the current user's own, so the owner
                // checks below pass whenever a user is logged in.
                contact = UserStore.getInstance().getCurrentContact();
            }

            // A null current user, for example when nobody is logged in, counts as not the owner,
            // and the footer with the mark-milestone button is hidden.
            User current = UserStore.getInstance().getCurrentUser();
            // 是否是自己的目标，如果不是自己的目标，把按钮去掉。
            if (current == null || contact.getId() != current.getUserId()) {
                // 隐藏底部栏
                View footView = findViewById(R.id.llFooter);
                footView.setVisibility(View.GONE);
            }

            // 不是自己的目标不能设置闹钟，也不能延长时间
            hideAlarmAndDelayIfNotOwner();

            /**
             * 如果是自己的目标，这里只用来初始化闹钟图标。
             * 如果本地数据库该目标的闹钟存在，且有闹钟，且开启，则图标为闹钟开启。
             */
            if (alarmView.getVisibility() == View.VISIBLE) {
                // The lookup runs only while the alarm button is still visible, that is, after the
                // owner check. Only the first stored alarm's open flag is consulted. When no alarm
                // is stored, the icon keeps its layout default.
                alarmEntities = GoalDatabase.getInstance(AppContext.getInstance().getContext()).getAlarmsByGoalId(goal.getId());
                if (alarmEntities != null && alarmEntities.size() > 0) {
                    if (alarmEntities.get(0).isOpenAlarm()) {
                        alarmView.setImageResource(R.drawable.alarm_clock_open);
                    }
                }
            }

            // changeStatusView is assigned here rather than in initViews, and hideActions and
            // showGoal both dereference it.
            changeStatusView = findViewById(R.id.ivChangeStatus);
            findViewById(R.id.ivBack).setOnClickListener(this);
            findViewById(R.id.ivChangeStatus).setOnClickListener(this);
            // The button is kept in a field so hideActions can remove it for finished goals.
            markMilestoneButton = (Button) findViewById(R.id.btnMarkMilestone);
            markMilestoneButton.setOnClickListener(this);
            changeStatusView.setOnClickListener(this);
            // 添加监听
            alarmView.setOnClickListener(this);
            commentCountView.setOnClickListener(this);
            ((GoalDetailPresenter) getPresenter()).loadContactDetails(String.valueOf(contact.getId()));
            if (goal != null) {
                ((GoalDetailPresenter) getPresenter()).loadGoal(String.valueOf(goal.getId()));
            }

            // 已完成或已取消的目标
            if (goal != null && (goal.getState() == Goal.STATE_CANCELLED || goal.getState() == Goal.STATE_ACHIEVED)) {
                // Finished goals lose their actions right away, based on the goal passed in,
                // before any reloaded copy arrives.
                hideActions();
            }
            ((GoalDetailPresenter) getPresenter()).onRefresh();
        }
    }

    /**
     * A pull from the top asks the presenter to refresh; stopRefreshing later ends the pull
     * indicator.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        ((GoalDetailPresenter) getPresenter()).refresh();
    }

    /**
     * The list mode set in initViews allows pulling only from the start, so this callback has no
     * work; further pages are requested from onLastItemVisible.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * 初始化所有控件的实例
     */
    private void initViews() {
        // The PullToRefreshListView wraps a plain ListView; adapter, item listeners, header and
        // footer all go on getRefreshableView, while refresh listeners go on the wrapper.
        milestoneListView = (PullToRefreshListView) findViewById(R.id.lvMileStones);
        milestoneAdapter = new MilestoneAdapter(this);
        milestoneListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        milestoneListView.setOnRefreshListener(this);
        // The presenter is cast to OnPullEventListener, so the object built by createPresenter
        // must implement that interface or this cast throws ClassCastException.
        milestoneListView.setOnPullEventListener((PullToRefreshBase.OnPullEventListener) getPresenter());
        milestoneListView.getRefreshableView().setAdapter(milestoneAdapter);
        milestoneListView.getRefreshableView().setOnItemClickListener(this);
        milestoneListView.setOnLastItemVisibleListener(this);
        // The footer comes from getFooter and sits below the milestone rows.
        milestoneListView.getRefreshableView().addFooterView(getFooter().getView());

        // /////////////////////////////////////////////////////////////////////////////////////////////////
        // 提前添加头布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the list as parent but without attaching gives the header the list's
        // layout params. Once added, the header counts as a list position, which is why the item
        // click handlers subtract getHeaderViewsCount.
        View headView = inflater.inflate(R.layout.list_header_goal, milestoneListView.getRefreshableView(), false);
        milestoneListView.getRefreshableView().addHeaderView(headView);

        // 头布局中的进度条
        progressBar = (ColorProgressBar) headView.findViewById(R.id.goal_progressbar);

        // 剩余的天数
        restDaysView = (TextView) headView.findViewById(R.id.tvRestDays);
        // // 距离预期进度
        distanceView = (TextView) headView.findViewById(R.id.tvDistance);
        // // 底部边界线
        bottomLineView = headView.findViewById(R.id.viewLineBottom);
        // // 小目标的父界面
        goalBoardView = headView.findViewById(R.id.llGoalBoardr);
        // // 滑动时出现的界面
        floatTitleView = findViewById(R.id.rlFloatTitle);

        // // 推荐的数量
        recommendCountView = (TextView) headView.findViewById(R.id.tvRecommendCnt);
        // // 推荐的父布局
        recommendLayout = (LinearLayout) headView.findViewById(R.id.llRecommendCnt);
        // // 推荐灰色界面
        notPraiseImageView = (ImageView) headView.findViewById(R.id.ivRecommendNotPraise);
        // // 已赞图标
        praiseImageView = (ImageView) headView.findViewById(R.id.ivRecommendPraise);
        // // 评论的数量
        commentCountView = (TextView) headView.findViewById(R.id.tvCommentCnt);
        // // 延长目标的时间
        delayView = (ImageView) headView.findViewById(R.id.ivSetGoaltimeDelay);
        // //提醒
        alarmView = (ImageView) headView.findViewById(R.id.ivSetAlarm);

        // 头像
        portraitView = (ImageView) headView.findViewById(R.id.ivPortrait);
        portraitView.setOnClickListener(this);
        // 起始时间
        startAtView = (TextView) headView.findViewById(R.id.tvStartAt);
        // 目标描述
        descriptionView = (TextView) headView.findViewById(R.id.tvDescription);
        // 目标标题
        nameView = (TextView) findViewById(R.id.tvName);

        // 目标的标题图
        imagesContainer = headView.findViewById(R.id.llImagesContainer);
        // showGoal uses the single image view for exactly one picture and the grid for two or
        // more.
        singleImageView = (ImageView) headView.findViewById(R.id.ivImageSingle);
        imageGridView = (NestedLineGridView) headView.findViewById(R.id.gvImageListItem);

        // 目标完成状态
        goalStatusView = headView.findViewById(R.id.rlGoalStatus);
    }


    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // 基类中的方法，属于加载更多方法中，从ui中获取相关信息
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String getGoalId() {
        // Returns the id as a decimal string, the same form used by every presenter call in this
        // class.
        return String.valueOf(goal.getId());
    }

    @Override
    public void stopRefreshing() {
        // Ends the pull-to-refresh indicator on the wrapper view.
        milestoneListView.onRefreshComplete();
    }

    @Override
    public FooterView getFooter() {
        // Builds a FooterView bound to the inner ListView; initViews adds its view as the list
        // footer.
        return new FooterView(this, milestoneListView.getRefreshableView());
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // 基类中的方法，获取空界面
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public BaseEmptyViewManager<? extends BaseCallback> getEmptyView() {
        // Returning null gives this screen no empty-view manager.
        return null;
    }


    /**
     * Reaching the last visible item is the only trigger in this class for loading the next page
     * of milestones.
     */
    @Override
    public void onLastItemVisible() {
        ((GoalDetailPresenter) getPresenter()).loadNextPage();
    }
    // ////////////////////////////////////////////////////////////////////////////////////////////
    // MVP中的层级抽象方法
    // ////////////////////////////////////////////////////////////////////////////////////////////

    protected IPresenter onCreatePresenter() {
        // Delegates to createPresenter, so the presenter is a GoalDetailPresenter, which every
        // cast in this class relies on.
        return createPresenter();
    }

    @Override
    protected IUI getUI() {
        // The activity itself is the UI layer handed to the MVP base class.
        return this;
    }
    // /////////////////////

    @Override
    public BaseAdapter getAdapter() {
        // Always returns the current field, so after resetMilestoneList it is the newly created
        // adapter.
        return getMilestoneAdapter();
    }

    @Override
    protected GoalDetailPresenter createPresenter() {
        return new GoalDetailPresenter();
    }

    /**
     * 完成了，取消了，类似按钮不但不能点击也不能显示。
     */
    private void hideActions() {
        // Called for achieved or cancelled goals from initView and after a state change;
        // changeStatusView must already be assigned.
        alarmView.setVisibility(View.GONE);
        delayView.setVisibility(View.GONE);
        changeStatusView.setVisibility(View.GONE);
        markMilestoneButton.setVisibility(View.GONE);
    }

    /**
     * 不是自己的目标，则不能设置闹钟，也不能延长闹钟。
     */
    private void hideAlarmAndDelayIfNotOwner() {
        User currentUser = UserStore.getInstance().getCurrentUser();
        // Same ownership rule as in initView. contact must be non-null here, which initView
        // ensures by falling back to the current contact.
        if (currentUser == null || contact.getId() != currentUser.getUserId()) {
            alarmView.setVisibility(View.GONE);
            delayView.setVisibility(View.GONE);
        }
    }

    @Override
    public MilestoneAdapter getMilestoneAdapter() {
        return milestoneAdapter;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // 界面刷新方法-------------------------3.P对v层的刷新-------------------
    // ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void showContactDetails(Contact contact) {
        // The parameter shadows the contact field, and the field is not updated here.
        if (contact != null) {

            User current = UserStore.getInstance().getCurrentUser();
            // Only the owner gets long-click on milestone rows (delete) and on the status panel
            // (change state); anyone else loses the change-status button.
            if (current != null && contact.getId() == current.getUserId()) {
                milestoneListView.getRefreshableView().setOnItemLongClickListener(this);
                goalStatusView.setOnLongClickListener(this);
            } else {
                // 隐藏掉按钮
                changeStatusView.setVisibility(View.GONE);
            }

            // 设置头像
            final int size = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.portrait_size_in_list);
            // The size is a pixel offset read from a dimension resource; the gender is passed as
            // its string form.
            UiUtil.loadPortraitSized(portraitView, contact.getPictureUrl(), String.valueOf(contact.getGender()), size);
        }
    }

    @Override
    public void showGoal(Goal goal) {
        // Replacing the field means later clicks, shares and results all use the freshly loaded
        // goal.
        if (goal != null) {
            this.goal = goal;
            switch (goal.getState()) {
                case Goal.STATE_ACHIEVED:
                    // 目标完成：
                    //1.进度条满，
                    //2.隐藏掉剩余天数展示
                    //3.显示已完成
                    changeStatusView.setVisibility(View.GONE);
                    restDaysView.setVisibility(View.GONE);
                    // Both finished states use a max of 10000, so the bar ends fully filled for
                    // achieved and empty for cancelled, whatever the dates.
                    progressBar.setMax(10000);
                    progressBar.setProgressByAnimation(10000);
                    distanceView.setText(getResources().getString(R.string.goal_achieved));
                    break;
                case Goal.STATE_CANCELLED:
                    // 目标取消：
                    //1.进度条至0
                    //2.隐藏掉剩余天数展示
                    //3.更改进度条背景色
                    //4.显示已取消
                    changeStatusView.setVisibility(View.GONE);
                    restDaysView.setVisibility(View.GONE);
                    progressBar.setMax(10000);
                    progressBar.setProgressByAnimation(0);
                    progressBar.setBgColor(getResources().getColor(R.color.color_progressbar_bgcolor));
                    distanceView.setText(getResources().getString(R.string.goal_cancelled));
                    break;
                default:

                    // The two day counts from getDaysSince and getDaysBetween are scaled by 100
                    // for the bar. Example: totalDays 30 and daysCount 12 give max 3000 and
                    // progress 1200, a 40% bar. A non-positive span sets both to 100, which fills
                    // the bar. Counts above the span are clamped to it, so progress never exceeds
                    // max.
                    long daysCount = TextFormatUtils.getDaysSince(goal.getStartDate(), goal.getEndDate());
                    long totalDays = TextFormatUtils.getDaysBetween(goal.getStartDate(), goal.getEndDate());
                    if (totalDays <= 0) {
                        totalDays = 100;
                        daysCount = 100;
                    }
                    if (daysCount > totalDays) {
                        daysCount = totalDays;
                    }

                    progressBar.setMax((int) totalDays * 100);
                    progressBar.setProgressByAnimation((int) daysCount * 100);

                    // Only visibility is set on distanceView in this branch; its text is left as
                    // it was.
                    distanceView.setVisibility(View.VISIBLE);
                    String restDays = TextFormatUtils.formatDaysRemaining(this, goal.getEndDate());
                    restDaysView.setText(restDays);
                    break;
            }

            // If building the emoticon text throws IOException, the name view keeps its previous
            // text.
            try {
                // 设置目标名称
                // 拿到当前尺寸，计算成新的。
                Spanned spanned = EmoticonUtils.buildSpannedWithSize(this, goal.getTitle(), nameView.getTextSize());
                nameView.setText(spanned);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 设置起始时间
            startAtView.setText(TextFormatUtils.formatPassedTime(this, goal.getStartDate()));
            // 设置目标描述
            if (TextUtils.isEmpty(goal.getDescription())) {
                // INVISIBLE keeps the description's space in the layout, whereas GONE would
                // collapse it.
                descriptionView.setVisibility(View.INVISIBLE);
            } else {
                // 初始化表情
                try {
                    // 拿到当前尺寸，计算成新的。
                    Spanned spanned = EmoticonUtils.buildSpannedWithSize(this, goal.getDescription(), descriptionView.getTextSize());
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(spanned);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 设置目标的封面
            singleImageView.setOnClickListener(this);
            ArrayList<PictureResource> images = goal.getPictures();

            // A null picture list leaves the container visible with both children hidden; only an
            // empty list hides the container itself.
            if (images == null) {
                imagesContainer.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.GONE);
                imageGridView.setVisibility(View.GONE);
            } else if (images.size() == 0) {
                imagesContainer.setVisibility(View.GONE);
                singleImageView.setVisibility(View.GONE);
                imageGridView.setVisibility(View.GONE);
            } else if (images.size() == 1) {
                imagesContainer.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.VISIBLE);
                imageGridView.setVisibility(View.GONE);
                // 屏幕的宽度-缩进长度
                int width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - PixelUtil.dip2px(98f);
                ImageLoader.getInstance().displayImage(singleImageView,//
                        images.get(0).getResourceUrl(), //
                        ImageLoader.getInstance().buildOptions(R.drawable.default_background), new FixedWidthImageProcessor(width), null);
            } else {
                imagesContainer.setVisibility(View.VISIBLE);
                singleImageView.setVisibility(View.GONE);
                imageGridView.setVisibility(View.VISIBLE);
                // 屏幕的宽度-缩进长度
                int width = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext()) - PixelUtil.dip2px(98f);
                // The grid adapter gets the same computed width, and the item click listener
                // receives the same picture list so a tapped position maps to its picture.
                imageGridView.setAdapter(new PictureGridAdapter(this, images, width));
                imageGridView.setOnItemClickListener(new PictureItemClickListener(this, images));
            }

            // 设置延长时间
            delayView.setOnClickListener(this);

            // 设置点赞的点击
            recommendLayout.setOnClickListener(this);
            // // 设置评论
            commentCountView.setText("" + goal.getCommentsCnt());

            // 设置赞的状态
            refreshRecommendState();

        }
    }

    /**
     * 当复盘被删除后
     */
    @Override
    public void onMilestoneDeleted() {
        // If rows remain, the adapter is cleared and page FIRST_PAGE (1) is requested again with
        // 10 as the last argument; if the list is already empty, only the bottom line is hidden.
        if (milestoneAdapter.getCount() > 0) {
            milestoneAdapter.clearMilestones();
            ((GoalDetailPresenter) getPresenter()).loadMilestonesPage(String.valueOf(goal.getId()), FIRST_PAGE, 10);
        } else {
            bottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞后的显示
     *
     * @param result
     */
    @Override
    public void showRecommends(ResponseGetRecommends result) {
        // getCurrentUser is dereferenced without a null check here, unlike refreshRecommendState.
        long currentUserId = UserStore.getInstance().getCurrentUser().getUserId();

        // The animation runs between the not-praised and praised icons, and PraiseCallback
        // receives the activity, the response and the current user's id.
        new PraiseAnimatorDelegate(notPraiseImageView, praiseImageView, new PraiseCallback(this, result, currentUserId)).playPraiseAnimation();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Clears the loading flag, stores whether more pages exist, and shows the bottom line only
        // when the adapter holds at least one milestone.
        loading = false;
        this.hasMore = hasMore;

        if (milestoneAdapter.getCount() == 0) {
            bottomLineView.setVisibility(View.GONE);
        } else {
            bottomLineView.setVisibility(View.VISIBLE);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////
    // 界面刷新方法-------------------------3.P对v层的刷新-------------------
    // ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 刷新点赞状态
     */
    final void refreshRecommendState() {
        if (goal != null) {
            // The praised icon appears only when a user is logged in and the goal's
            // recommendations include that user's id; otherwise the grey icon shows. The count is
            // taken from the goal either way.
            if (UserStore.getInstance().getCurrentUser() != null && goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
                praiseImageView.setVisibility(View.VISIBLE);
                notPraiseImageView.setVisibility(View.GONE);
            } else {
                praiseImageView.setVisibility(View.GONE);
                notPraiseImageView.setVisibility(View.VISIBLE);
            }
            recommendCountView.setText("" + goal.getRecommendCnt());
        }
    }


    /**
     * 重置复盘列表
     */
    private void resetMilestoneList() {
        milestoneListView.getRefreshableView().removeViews(0, milestoneListView.getRefreshableView().getChildCount());
        // A fresh adapter replaces the old one, so getAdapter and getMilestoneAdapter return it
        // from now on, and the paging fields restart at page 0 with no more data and not loading.
        milestoneAdapter = new MilestoneAdapter(this);
        milestoneListView.getRefreshableView().setAdapter(milestoneAdapter);
        this.pageIndex = 0;
        this.hasMore = false;
        this.loading = false;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 界面触发事件，按钮触发事件等
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view, dispatched by view id.
        switch (v.getId()) {
            case R.id.ivBack:
                // Going back returns the goal and eventRequest with RESULT_OK, the same as the
                // back key in onKeyDown. When fromAlarm is set, MainTabActivity is started before
                // finish.
                Intent intent = new Intent();
                intent.putExtra("param_goal", goal);
                intent.putExtra("param_event_id", eventRequest);
                setResult(RESULT_OK, intent);
                if (fromAlarm) {
                    startActivity(new Intent(this, MainTabActivity.class));
                }
                finish();
                break;

            case R.id.ivChangeStatus:
                // The state screen gets the whole goal; its result is handled in the
                // REQUEST_CHANGE_STATE case.
                Intent changeStateIntent = new Intent(this, SetGoalStateActivity.class);
                changeStateIntent.putExtra("param_goal", goal);
                startActivityForResult(changeStateIntent, REQUEST_CHANGE_STATE);
                break;

            case R.id.btnMarkMilestone:
                // The mark-milestone screen gets only the title and id; RESULT_OK from it resets
                // the list and refreshes.
                Intent markMilestoneIntent = new Intent(this, MarkMilestoneActivity.class);
                markMilestoneIntent.putExtra("param_goal_title", goal.getTitle());
                markMilestoneIntent.putExtra("param_goal_id", goal.getId());// NOSONAR
                startActivityForResult(markMilestoneIntent, REQUEST_MARK_MILESTONE);
                break;
            case R.id.ivPortrait:
                // Contact details is started without a result, so nothing comes back into this
                // screen from it.
                Intent contactIntent = new Intent(this, ContactDetailsActivity.class);
                contactIntent.putExtra("param_goal", goal);
                contactIntent.putExtra("param_contact", contact);
                startActivity(contactIntent);
                break;
            case R.id.ivImageSingle:
                // The single image is used only for exactly one picture, so the viewer opens at
                // index 0.
                ArrayList<PictureResource> pictures = goal.getPictures();
                if (pictures != null) {
                    UiUtil.showPictureViewer(this, pictures, 0);
                }
                break;
            case R.id.llRecommendCnt:
                // Tourists are sent to log in instead. A logged-in user toggles praise: an
                // existing recommendation is deleted by its recommend id, otherwise a new one is
                // posted for the goal id.
                if (UserStore.getInstance().isTourist()) {
                    UiUtil.openLoginActivity(this);
                    return;
                }

                long currentUserId = UserStore.getInstance().getCurrentUser().getUserId();
                if (goal.isSomeoneRecommend(UserStore.getInstance().getCurrentUser().getUserId())) {
                    // 点击取消点赞。
                    long recommendId = goal.getUserRecommendId(currentUserId);
                    ((GoalDetailPresenter) getPresenter()).deleteRecommend(String.valueOf(recommendId));
                } else {
                    ((GoalDetailPresenter) getPresenter()).postRecommend(String.valueOf(goal.getId()));
                }
                break;
            case R.id.tvCommentCnt:
                // // 设置评论
                Intent intent2GoalComment = new Intent(this, GoalCommentActivity.class);
                intent2GoalComment.putExtra("param_goal", goal);
                intent2GoalComment.putExtra("param_contact", contact);
                startActivityForResult(intent2GoalComment, REQUEST_COMMENT);
                break;
            case R.id.tvShare:
                // The share text is the title, two spaces, and the description or an empty string;
                // title "Run" with description "Daily" becomes "Run  Daily".
                StringBuffer buffer = new StringBuffer();
                buffer.append(goal.getTitle()).append("  ").append(goal.getDescription() == null ? "" : goal.getDescription());
                final String shareText = buffer.toString();
                final Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(Intent.EXTRA_SUBJECT, goal.getTitle());
                intentShare.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(intentShare, getText(R.string.share_chooser_title)));
                break;
            case R.id.ivSetAlarm:
                // The alarm screen gets the goal under PARAM_GOAL_ALARM; its boolean result picks
                // the alarm icon.
                Intent intentAlarm = new Intent(this, SettingAlarmTimeActivity.class);
                intentAlarm.putExtra(PARAM_GOAL_ALARM, goal);
                startActivityForResult(intentAlarm, REQUEST_ALARM);
                break;
            case R.id.ivSetGoaltimeDelay:
                // The delay screen gets the id and start date under the public EXTRA keys; on
                // return the goal is reloaded whatever the result code.
                Intent delayIntent = new Intent(this, DelayGoalTimeActivity.class);
                delayIntent.putExtra(EXTRA_GOAL_ID, goal.getId());
                delayIntent.putExtra(EXTRA_GOAL_START_TIME, goal.getStartDate());
                startActivityForResult(delayIntent, REQUEST_DELAY_TIME);
                break;

            default:
                break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 其它方法
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result before the cases below.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHANGE_STATE:
                if (resultCode == RESULT_OK) {
                    // A missing extra reads as STATE_ON_GOING, which leaves the actions shown.
                    // Only STATE_ACHIEVED and STATE_CANCELLED hide them.
                    int state = data.getIntExtra("result_state", Goal.STATE_ON_GOING);
                    // The new state is applied only to the local goal; achieved or cancelled then
                    // hides the owner actions.
                    goal.setState(state);// NOSONAR

                    switch (state) {
                        case Goal.STATE_ACHIEVED:
                            hideActions();
                            break;
                        case Goal.STATE_CANCELLED:
                            hideActions();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case REQUEST_MILESTONE_DETAIL:
                // 如果有数据改变了，那么就更新改了数据
                if (resultCode == RESULT_OK) {
                    // 更新数据
                    Milestone milestone = (Milestone) data.getExtras().getSerializable("result_data_milestone");
                    milestoneAdapter.updateMilestone(milestone);
                }
                break;
            case REQUEST_COMMENT:
                if (resultCode == RESULT_OK) {
                    // 取回返回的目标数据
                    goal = (Goal) data.getSerializableExtra(
                            PARAM_GOAL);
                    commentCountView.setText("" + goal.getCommentsCnt());
                    // 数据改变，刷新推荐情况
                    refreshRecommendState();
                }
                break;
            case REQUEST_MARK_MILESTONE:
                if (resultCode == RESULT_OK) {
                    // After a new milestone the list is rebuilt from scratch and the presenter's
                    // onRefresh loads it again.
                    resetMilestoneList();
                    ((GoalDetailPresenter) getPresenter()).onRefresh();
                }
                break;
            case REQUEST_ALARM:
                if (resultCode == RESULT_OK) {
                    // A missing extra reads as false and shows the closed alarm icon.
                    boolean alarmOpen = data.getBooleanExtra("result_alarm_open_state", false);
                    if (alarmOpen) {
                        alarmView.setImageResource(R.drawable.alarm_clock_open);
                    } else {
                        alarmView.setImageResource(R.drawable.alarm_clock_close);
                    }

                }
                break;
            case REQUEST_DELAY_TIME:
                ((GoalDetailPresenter) getPresenter()).loadGoal(String.valueOf(goal.getId()));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the status panel consumes a long click; that listener is registered only for the
        // owner in showContactDetails.
        boolean consumed = true;
        switch (v.getId()) {
            case R.id.rlGoalStatus:
                Intent intent = new Intent(GoalDetailsActivity.this, SetGoalStateActivity.class);
                intent.putExtra("param_goal", goal);
                startActivityForResult(intent, REQUEST_CHANGE_STATE);
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the ivBack button: same result extras, the same main-screen start when
        // fromAlarm is set, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("param_goal", goal);
            intent.putExtra("param_event_id", eventRequest);
            setResult(RESULT_OK, intent);
            if (fromAlarm) {
                startActivity(new Intent(this, MainTabActivity.class));
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 点击事件，查看复盘详情
     *
     * @param parent   -
     * @param view     -
     * @param position -
     * @param id       -
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose view id is llMilestone react. The header shifts positions, so with one
        // header, list position 3 maps to adapter index 2; the bounds check skips header and
        // footer rows.
        if (view.getId() == R.id.llMilestone) {
            int adapterPosition = position - milestoneListView.getRefreshableView().getHeaderViewsCount();
            if (adapterPosition >= 0 && adapterPosition < milestoneAdapter.getCount()) {
                Milestone milestone = (Milestone) milestoneAdapter.getItem(adapterPosition);

                Intent intent = new Intent(this, MilestoneDetailActivity.class);
                intent.putExtra("param_goal_id", goal.getId());
                intent.putExtra("param_milestone_id", milestone.getId());
                intent.putExtra("param_contact_id", contact.getId());
                startActivityForResult(intent, REQUEST_MILESTONE_DETAIL);
            }
        }
    }

    /**
     * 长时间点击后删除复盘
     *
     * @param parent   -
     * @param view     -
     * @param position -
     * @param id       -
     * @return -
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // Uses the same header-offset math as onItemClick. The confirm dialog passes the adapter
        // index to MilestoneDeleteListener, and milestone rows consume the long click even when
        // the index is out of range.
        switch (view.getId()) {
            case R.id.llMilestone:
                int pos = position - milestoneListView.getRefreshableView().getHeaderViewsCount();
                if (pos >= 0 && pos < milestoneAdapter.getCount()) {
                    final CharSequence title = getText(R.string.popup_title_info);
                    final CharSequence msg = getText(R.string.msg_confirm_delete_milestone);
                    final CharSequence positiveTxt = getText(R.string.btn_delete);
                    final CharSequence negativeTxt = getText(R.string.btn_cancel);

                    DialogUtil.showMessageBox(this, title, msg, new DialogUtil.DialogItem(positiveTxt, null), new DialogUtil.DialogItem(negativeTxt, null),
                            new MilestoneDeleteListener(this, pos), null);
                }
                return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        // A fixed page name is returned for this screen.
        return "GoalDetailsActivity";
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 保存当前状态
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These values are what initView reads back on recreation.
        outState.putSerializable(PARAM_GOAL, goal);
        outState.putSerializable(PARAM_CONTACT, contact);
        outState.putSerializable("param_event_id", eventRequest);
        // fromAlarm is saved so back still opens the main screen after recreation.
        outState.putBoolean("flag", fromAlarm);
        // The values are put before calling the base class, which then saves its own state into
        // the same bundle.
        super.onSaveInstanceState(outState);
    }
}
