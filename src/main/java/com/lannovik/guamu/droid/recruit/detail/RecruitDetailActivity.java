/*
 * Shows one job posting loaded by id. initView reads the id, builds the views and asks
 * RecruitDetailPresenter to load the posting, and the presenter answers through showRecruitDetail,
 * onEnrollResponse and showCollectState. showRecruitDetail fills the display regions, the enrollee
 * portrait row and the collect, complain and enroll controls, and keeps the posting in
 * recruitDetail, which every click handler needs before it acts. The enroll button's label and the
 * phone line come from the user's city, the posting's ext channel, its enroll flag and its publish
 * state. The detail reloads after a successful profile edit for result or a login event, received
 * through the EventBus registered in initView.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.RecruitImageOptions;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.ItemEnroll;
import com.lannovik.guamu.droid.rest.model.RecruitDetial;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.FlowLayout;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 招聘详情页面
 */
public class RecruitDetailActivity extends BaseMvpActivity implements View.OnClickListener, RecruitDetailUI {

    private static final String CERT_PASSED = "1";        // 企业已认证
    private static final String ENROLLED = "1";    // 已经报名
    private static final String NOT_ENROLLED = "0";   // 未报名
    private static final String INFO_COMPLETE = "1";      // 完善资料
    /**
     * This is the enroll state for an enrolled user as reported in an enroll response.
     * handleEnrollState turns it back into FLAG_ON on the detail, which has the same value as
     * ENROLLED.
     */
    private static final String STATE_ENROLL_YES = "2";
    private static final String EXT_APP = "app";         // app投递简历
    private static final String EXT_WEB = "web";          // 外链网址投递简历
    /**
     * FLAG_OFF and FLAG_ON are the other states handleEnrollState acts on. FLAG_OFF has the same
     * value as NOT_ENROLLED.
     */
    private static final String FLAG_OFF = "0";
    private static final String FLAG_ON = "1";

    /**
     * This is the request code for the profile editor started for result. A RESULT_OK under it
     * reloads the detail.
     */
    private static final int REQUEST_EDIT_PROFILE = 100;

    public static final String KEY_JOB_ID = "keyActivityJobID";
    public static final String COLLECT_YES = "1"; // 收藏

    /**
     * STATE_OFFLINE is compared against the publish state, while STATE_ENDED is compared against
     * the audit state. The two hold the same value but are read from different fields.
     */
    private static final String STATE_OFFLINE = "2";      // 招聘下线
    private static final String STATE_ENDED = "2";         // 招聘已结束

    private TitleBar titleBar; // 头部标题栏

    private ImageView recruitTypeIcon;    // 招聘类型图标

    private TextView jobNameView;  // 招聘名称
    private TextView publishTimeView; // 招聘发布时间
    private TextView areaView; // 招聘所在区域

    private TextView salaryView;    // 招聘薪资
    private TextView settleAccountView;

    private RelativeLayout companyInfoView; // 公司相关信息 view
    private TextView companyNameView; // 公司名称
    private TextView workTimeRangeView; // 上下班所在展示 09:00~13:00
    private TextView workTimeView; // 周末双休等
    private TextView expiryTimeView;  //  过期时间，长期有效
    private TextView workPlaceView; // 公司地址


    private TextView recruitNumberView; // 招聘总人数
    private FlowLayout tagsLayout; // 标签
    private TextView workContentView; // 招聘内容
    private TextView linkmanView; // 招聘联系人
    private TextView phoneView; // 招聘联系人电话
    private TextView itemsCountView; //报名人数
    private View itemsContainerTop;     // 报名头像容器 外层包裹view
    private RelativeLayout itemsContainer;  // 报名头像容器
    private TextView itemsAllView; // 报名动态面板,查看全部的view
    private RecyclerView itemsRecycler;           // 报名头像
    private TextView servicePhoneView; // 服务热线
    private TextView collectView; //收藏
    private TextView complainView; //投诉
    private TextView enrollView; //报名/我要应聘

    private String jobId; // id

    RecruitDetial recruitDetail;

    private EnrollPortraitAdapter adapter;
    /**
     * Holds the enrollee count from the last loaded detail. onEnrollResponse shows this plus one
     * without storing the new total.
     */
    private int itemCount = 0;
    /**
     * The adapter is given this same list instance, and onEnrollResponse prepends new enrollees to
     * it.
     */
    private ArrayList<ItemEnroll> items = new ArrayList<>();

    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The saved id is overwritten whenever an intent is present, so the intent extra wins. If
        // the extra is absent, getStringExtra gives null. Without an intent, the activity finishes
        // without inflating a layout.
        if (savedInstanceState != null) {
            jobId = savedInstanceState.getString(KEY_JOB_ID);
        }
        if (getIntent() != null) {
            jobId = getIntent().getStringExtra(KEY_JOB_ID);

            // 设置主布局文件
            setContentView(R.layout.activity_recruit_detail);

            // 初始化页面视图组件
            initViews();
            // 加载招聘数据
            ((RecruitDetailPresenter) getPresenter()).loadDetail(jobId);
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id so that initView can read it back if the activity is recreated.
        outState.putString(KEY_JOB_ID, jobId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds every view by id and sends eight clickable views to onClick. It must run after
     * setContentView, because findViewById searches the inflated layout.
     */
    private void initViews() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        recruitTypeIcon = (ImageView) findViewById(R.id.ivRecruitType);

        jobNameView = (TextView) findViewById(R.id.tvRecruitName);
        areaView = (TextView) findViewById(R.id.tvRecruitArea);
        publishTimeView = (TextView) findViewById(R.id.tvRecruitPublishTime);

        salaryView = (TextView) findViewById(R.id.tvRecruitSalary);
        settleAccountView = (TextView) findViewById(R.id.tvRecruitSettleAccount);

        companyInfoView = (RelativeLayout) findViewById(R.id.rlCompanyInfo);
        companyNameView = (TextView) findViewById(R.id.tvCompanyName);
        workTimeRangeView = (TextView) findViewById(R.id.tvWorkStartToEnd);
        workTimeView = (TextView) findViewById(R.id.tvWorkTime);
        expiryTimeView = (TextView) findViewById(R.id.tvExpiryTime);

        workPlaceView = (TextView) findViewById(R.id.tvWorkPlace);

        recruitNumberView = (TextView) findViewById(R.id.tvRecruitNumber);
        tagsLayout = (FlowLayout) findViewById(R.id.flRecruitTags);

        workContentView = (TextView) findViewById(R.id.tvWorkContent);
        linkmanView = (TextView) findViewById(R.id.tvLinkman);
        phoneView = (TextView) findViewById(R.id.tvPhoneNumber);
        servicePhoneView = (TextView) findViewById(R.id.tvServicePhoneNumber);
        itemsCountView = (TextView) findViewById(R.id.tvItemsNumber);
        itemsAllView = (TextView) findViewById(R.id.tvItemsAll);
        itemsContainerTop = findViewById(R.id.blockItemsContainerTop);
        itemsContainer = (RelativeLayout) findViewById(R.id.rlItemsContainer);
        itemsRecycler = (RecyclerView) findViewById(R.id.RecyclerView);

        // A horizontal layout lets the portraits scroll in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemsRecycler.setLayoutManager(layoutManager);

        collectView = (TextView) findViewById(R.id.tvCollect);
        complainView = (TextView) findViewById(R.id.tvComplain);
        enrollView = (TextView) findViewById(R.id.tvEnroll);

        titleBar.setOnTitleBarClickDelegate(new RecruitDetailTitleBarDelegate(this));

        companyInfoView.setOnClickListener(this);
        workPlaceView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        itemsAllView.setOnClickListener(this);
        servicePhoneView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        complainView.setOnClickListener(this);
        enrollView.setOnClickListener(this);
    }

    /**
     * createPresenter delegates here. Every presenter call in this class casts the result to
     * RecruitDetailPresenter, so an override must return that type or a subclass of it.
     */
    protected RecruitDetailPresenter newPresenter() {
        return new RecruitDetailPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void showRecruitDetail(RecruitDetial recruitDetail) {
        // A null detail is ignored, and the previous content and recruitDetail stay in place.
        if (recruitDetail != null) {
            this.recruitDetail = recruitDetail;

            // 标题
            titleBar.getTvCenter().setText(R.string.recruit_detail_recruit_title);
            // img
            ImageLoader.getInstance().displayImage(recruitTypeIcon, recruitDetail.getJob_type_icon(), RecruitImageOptions.getInstance().getRecruitOptions());

            /**
             * 区域一
             */
            jobNameView.setText(recruitDetail.getJob_name());

            // 发布时间
            if (StringUtils.isNullOrEmpty(this.recruitDetail.getPub_time())) {
                publishTimeView.setVisibility(View.GONE);
            } else {
                publishTimeView.setText(this.recruitDetail.getPub_time());
            }

            // 所在区域
            areaView.setText(this.recruitDetail.getArea());
            // The salary and its trimmed type are joined before colouring: a salary of 150 and a
            // type of " /day " become "150/day". With no type, only the salary, turned to text, is
            // passed.
            if (!StringUtils.isNullOrEmpty(recruitDetail.getSalary_type())) {
                salaryView.setText(TextFormatUtils.colorBeforeSlash(recruitDetail.getSalary() + recruitDetail.getSalary_type().trim()));
            } else {
                salaryView.setText(TextFormatUtils.colorBeforeSlash(recruitDetail.getSalary() + ""));
            }
            // The settle account text is trimmed only when it is non-empty. Otherwise the raw
            // value is set.
            if (!StringUtils.isNullOrEmpty(recruitDetail.getSettle_acount())) {
                settleAccountView.setText(recruitDetail.getSettle_acount().trim());
            } else {
                settleAccountView.setText(recruitDetail.getSettle_acount());
            }
            // The colour is chosen from the salary type, not from the settle account text.
            settleAccountView.setTextColor(TextFormatUtils.colorForAccountType(recruitDetail.getSalary_type()));

            /**
             * 区域二
             */
            companyNameView.setText(recruitDetail.getCompany_name());
            // The certification badge is looked up on each call rather than kept in a field.
            if (CERT_PASSED.equals(recruitDetail.getCert_state())) {
                findViewById(R.id.ivAuthentication).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ivAuthentication).setVisibility(View.GONE);
            }
            workTimeRangeView.setText(recruitDetail.getStart_time() + "~" + recruitDetail.getEnd_time());
            workTimeView.setText(this.recruitDetail.getWork_time());
            // A null or empty expiry falls back to the recruit_detail_expiry_time_long text.
            if (StringUtils.isNullOrEmpty(recruitDetail.getExpiry_time())) {
                expiryTimeView.setText(getString(R.string.recruit_detail_expiry_time_long));
            } else {
                expiryTimeView.setText(recruitDetail.getExpiry_time());
            }

            workPlaceView.setText(recruitDetail.getWork_place().trim());

            /**
             * 区域三
             */
            recruitNumberView.setText(String.format(getString(R.string.recruit_detail_number), recruitDetail.getRecruit_number()));

            //绘制标签 tag
            addTagViews(tagsLayout, this.recruitDetail.getTags());

            // The work content is HTML, so Html.fromHtml renders its tags as styled text instead
            // of showing them literally.
            workContentView.setText(Html.fromHtml(recruitDetail.getWork_content()));
            linkmanView.setText(recruitDetail.getLinkman().trim());

            //区域四
            itemCount = this.recruitDetail.getItems() == null ? 0 : this.recruitDetail.getItems().size();
            itemsCountView.setText(String.format(getString(R.string.recruit_detail_items), itemCount));
            if (this.recruitDetail.getItems() != null && itemCount > 0) {
                // On each reload a fresh list replaces the old one, so enrollees are not added
                // twice. The adapter is then rebuilt around the new list.
                items = new ArrayList<ItemEnroll>();
                itemsContainer.setVisibility(View.VISIBLE);
                itemsContainerTop.setVisibility(View.VISIBLE);
                items.addAll(this.recruitDetail.getItems());
                adapter = new EnrollPortraitAdapter(this, items);
                itemsRecycler.setAdapter(adapter);
            } else {
                itemsContainer.setVisibility(View.GONE);
                itemsContainerTop.setVisibility(View.GONE);
            }

            // getIs_collect must not be null, because showCollectState calls equals on it.
            showCollectState(recruitDetail.getIs_collect());
            showComplainState();
            // This runs last because it reads the posting's city, ext, enroll and publish fields
            // from recruitDetail, which was set at the top of this method.
            updateEnrollButton();
        }
    }

    /**
     * 给招聘活动添加标签
     */
    private void addTagViews(FlowLayout flowLayout, ArrayList<String> tags) {

        if (tags != null && flowLayout != null) {
            // 重新加载时先清除旧标签
            flowLayout.removeAllViews();
            int tagCount = tags.size();

            // One LayoutParams instance is shared by every tag view. All tags therefore get the
            // same margins, with no left margin.
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 标签右、上、下的间距
            int tagPadding = PixelUtil.dip2px(10.0F);
            layoutParams.rightMargin = tagPadding;
            layoutParams.topMargin = tagPadding;
            layoutParams.bottomMargin = tagPadding;

            for (int i = 0; i < tagCount; i++) {
                String tag = tags.get(i);
                if (!StringUtils.isNullOrEmpty(tag)) {
                    TextView tagView = new TextView(this);
                    // With a single argument, setTextSize takes scaled pixels (sp).
                    tagView.setTextSize(13);
                    tagView.setTextColor(AppContext.getInstance().getColor(R.color.main_color_orange));
                    tagView.setBackgroundResource(R.drawable.bg_recruit_detail_tag);
                    tagView.setText(tag);
                    tagView.setGravity(Gravity.CENTER);
                    tagView.setLayoutParams(layoutParams);
                    flowLayout.addView(tagView);
                }
            }
            flowLayout.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the profile editor's request code is handled, and a RESULT_OK reloads the detail by
        // the same job id. The editor opened from handleEnrollState uses plain startActivity, so
        // no reload follows from that path.
        switch (requestCode) {
            case REQUEST_EDIT_PROFILE:
                if (resultCode == RESULT_OK) {
                    ((RecruitDetailPresenter) getPresenter()).loadDetail(jobId);
                }
                break;
        }
    }

    @Override
    public void showCollectState(String isCollect) {

        // Any value other than COLLECT_YES shows the uncollected icon and label.
        if (isCollect.equals(COLLECT_YES)) {
            Drawable drawableUp = getResources().getDrawable(R.drawable.favourate_check);
            if (drawableUp != null) {
                // setCompoundDrawables draws only within bounds that are already set, so the
                // drawable is sized to its minimum width and height first.
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
            }
            collectView.setCompoundDrawables(null, drawableUp, null, null);
            collectView.setText(getResources().getString(R.string.recruit_detail_collect_yes));

        } else {
            Drawable drawableUp = getResources().getDrawable(R.drawable.favourate_uncheck);
            if (drawableUp != null) {
                drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
            }

            collectView.setCompoundDrawables(null, drawableUp, null, null);
            collectView.setText(getResources().getString(R.string.recruit_detail_collect));

        }
    }

    /**
     * Always shows the unchecked complain icon and the default label. No complaint state is read
     * from the detail.
     */
    public void showComplainState() {
        Drawable drawableUp = getResources().getDrawable(R.drawable.complained_uncheck);
        if (drawableUp != null) {
            drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        }
        complainView.setCompoundDrawables(null, drawableUp, null, null);
        complainView.setText(R.string.recruit_detail_complain);
    }

    @Override
    public void onEnrollResponse(ResponseEnrollState responseEnrollState) {
        // On a successful enroll, the new enrollee goes first in the shared list and a new adapter
        // is set, which also shows the containers if they were hidden. The count shown is
        // itemCount + 1, and the field still holds the loaded count.
        if (responseEnrollState.getState().equals(STATE_ENROLL_YES)) {
            itemsContainerTop.setVisibility(View.VISIBLE);
            itemsContainer.setVisibility(View.VISIBLE);
            items.add(0, responseEnrollState.toEnroll());
            adapter = new EnrollPortraitAdapter(this, items);
            itemsRecycler.setAdapter(adapter);
            itemsCountView.setText(String.format(getString(R.string.recruit_detail_items), itemCount + 1));
        }
        // This runs for every response state. For example, "2" marks the posting enrolled and
        // shows the phone number, while FLAG_ON shows a toast and opens the profile editor.
        handleEnrollState(responseEnrollState.getState());
    }

    private void updateEnrollButton() {
        // There are two modes. With a matching city and an app or web ext, the button is an orange
        // enroll button. Otherwise it becomes a consultation button, and onEnrollClick treats that
        // label as a phone call.
        if (isSameCity() && isExtAllowed(recruitDetail.getExt())) {
            enrollView.setBackgroundResource(R.drawable.btn_bg_orange);
            // An enrolled posting goes through STATE_ENROLL_YES. Any other value goes through
            // NOT_ENROLLED, which handleEnrollState handles as FLAG_OFF because both share a
            // value.
            if (recruitDetail.getEnroll().equals(ENROLLED)) {
                handleEnrollState(STATE_ENROLL_YES);
            } else {
                handleEnrollState(NOT_ENROLLED);
            }

            // An offline posting that the user has not enrolled in is greyed out and made
            // unclickable. An enrolled user keeps the orange button.
            if (!recruitDetail.getEnroll().equals(ENROLLED) && STATE_OFFLINE.equals(recruitDetail.getPublish_state())) {
                enrollView.setClickable(false);
                enrollView.setBackgroundResource(R.drawable.btn_bg_gray);
            }
        } else {
            if (STATE_OFFLINE.equals(recruitDetail.getPublish_state())) {
                enrollView.setClickable(false);
                enrollView.setText(getString(R.string.recruit_detail_consultation));
                enrollView.setBackgroundResource(R.drawable.btn_bg_gray);
                phoneView.setText(getString(R.string.recruit_detail_phone_offline));
            } else {
                enrollView.setText(getString(R.string.recruit_detail_consultation));
                enrollView.setBackgroundResource(R.drawable.btn_bg_purple);
                // Tourists see a login-to-consult text in place of the posting's phone number.
                if (UserStore.getInstance().getCurrentUser().isTourist()) {
                    phoneView.setText(getString(R.string.recruit_detail_login_to_consultation));
                } else {
                    phoneView.setText(recruitDetail.getCellphone());
                }
            }
        }
    }

    /**
     * Only the app and web channels allow enrolling. Null or any other ext returns false.
     */
    public boolean isExtAllowed(String ext) {
        if (EXT_APP.equals(ext) || EXT_WEB.equals(ext)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false unless both the current contact and the posting have a city. split treats the
     * city string resource as a regular expression, and only the text before its first match is
     * compared: with a posting city "AbcX" and a resource "X", "Abc" is compared with the
     * contact's city.
     */
    public boolean isSameCity() {
        boolean isSameCity = false;
        Contact contact = UserStore.getInstance().getCurrentContact();
        if (contact != null && recruitDetail != null) {
            if (contact.getCity() != null && recruitDetail.getCity() != null) {
                String[] cityParts = recruitDetail.getCity().split(getString(R.string.city));
                if (contact.getCity().equals(cityParts[0])) {
                    isSameCity = true;
                } else {
                    isSameCity = false;
                }
            }
        }
        return isSameCity;
    }

    /**
     * Sets the button and phone line from a state. STATE_ENROLL_YES marks the detail enrolled and
     * shows the phone number. FLAG_OFF shows the enroll label and a login-to-see hint. FLAG_ON
     * shows a toast and opens the profile editor. Any other value changes nothing, and state must
     * not be null.
     */
    public void handleEnrollState(String state) {
        if (state.equals(STATE_ENROLL_YES)) {
            if (recruitDetail != null) {
                recruitDetail.setEnroll(FLAG_ON);
            }
            enrollView.setText(getResources().getString(R.string.recruit_detail_enroll_yes));
            phoneView.setText(recruitDetail.getCellphone());
        } else if (state.equals(FLAG_OFF)) {
            enrollView.setText(getResources().getString(R.string.recruit_detail_enroll));
            phoneView.setText(getString(R.string.recruit_detail_login_to_see));
        } else if (state.equals(FLAG_ON)) {
            Toaster.showInfo(R.string.emptyview_event_perfect_info);
            Intent intent = new Intent(this, ModifiedMyProfileActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until a detail has loaded, because each branch reads recruitDetail.
        if (recruitDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlCompanyInfo:
                ((RecruitDetailPresenter) getPresenter()).openCompanyDetail(recruitDetail.getCompany_id());
                break;
            case R.id.tvWorkPlace:
                ((RecruitDetailPresenter) getPresenter()).openRoute(recruitDetail.toRecruit());
                break;
            case R.id.tvPhoneNumber:
                // For a logged-in user on a posting that is not offline, there are three outcomes.
                // An incomplete profile opens the editor for result. A same-city posting with an
                // app or web ext that the user has not enrolled in shows the apply warning.
                // Otherwise the posting's number is dialled. On an offline posting the tap does
                // nothing.
                if (UserStore.getInstance().isTourist()) {
                    ((RecruitDetailPresenter) getPresenter()).showLoginPrompt(this);
                } else {
                    if (!recruitDetail.getPublish_state().equals(STATE_OFFLINE)) {
                        if (!INFO_COMPLETE.equals(recruitDetail.getInfoCompleted())) {
                            Toaster.showInfo(R.string.emptyview_event_perfect_info);
                            Intent intent = new Intent(this, ModifiedMyProfileActivity.class);
                            startActivityForResult(intent, REQUEST_EDIT_PROFILE);
                        } else {
                            if (isSameCity() && !ENROLLED.equals(recruitDetail.getEnroll()) && isExtAllowed(recruitDetail.getExt())) {
                                ((RecruitDetailPresenter) getPresenter()).showApplyWarning(recruitDetail.getJob_id());
                            } else {
                                ((RecruitDetailPresenter) getPresenter()).callPhone(recruitDetail.getCellphone());
                            }
                        }
                    }
                }

                break;
            case R.id.tvServicePhoneNumber:
                // Strips every non-digit from the shown hotline text before dialling: "400-123
                // 4567" becomes "4001234567".
                Pattern pattern = Pattern.compile("[^0-9]");
                Matcher matcher = pattern.matcher(servicePhoneView.getText());
                String phoneNumber = matcher.replaceAll("");
                ((RecruitDetailPresenter) getPresenter()).callPhone(phoneNumber);
                break;
            // Tourists get a login prompt before they can list the enrollees, collect or complain.
            case R.id.tvItemsAll:
                if (UserStore.getInstance().isTourist()) {
                    ((RecruitDetailPresenter) getPresenter()).showLoginPrompt(this);
                } else {
                    ((RecruitDetailPresenter) getPresenter()).openEnrollList(recruitDetail.getJob_id());
                }
                break;
            case R.id.tvCollect:
                if (UserStore.getInstance().isTourist()) {
                    ((RecruitDetailPresenter) getPresenter()).showLoginPrompt(this);
                } else {
                    ((RecruitDetailPresenter) getPresenter()).addFavorite(recruitDetail.getJob_id());
                }
                break;
            case R.id.tvComplain:
                if (UserStore.getInstance().isTourist()) {
                    ((RecruitDetailPresenter) getPresenter()).showLoginPrompt(this);
                } else {
                    ((RecruitDetailPresenter) getPresenter()).openComplaint(recruitDetail.getJob_id());
                }
                break;
            case R.id.tvEnroll:
                if (UserStore.getInstance().isTourist()) {
                    ((RecruitDetailPresenter) getPresenter()).showLoginPrompt(this);
                } else {
                    // Enrolling needs a completed profile. An incomplete one opens the editor for
                    // result, so a successful edit reloads the detail.
                    if (!INFO_COMPLETE.equals(recruitDetail.getInfoCompleted())) {
                        Toaster.showInfo(R.string.emptyview_event_perfect_info);
                        Intent intent = new Intent(this, ModifiedMyProfileActivity.class);
                        startActivityForResult(intent, REQUEST_EDIT_PROFILE);
                    } else {
                        onEnrollClick();
                    }
                }
                break;
        }
    }

    /**
     * Decides by the button's current label and the audit state. The consultation label dials, an
     * ended audit state shows a closing dialog, and the enrolled label shows an already-enrolled
     * dialog with a back listener. Anything else shows the apply warning. The label checks depend
     * on the exact text set by updateEnrollButton and handleEnrollState.
     */
    private void onEnrollClick() {
        if (getString(R.string.recruit_detail_consultation).equals(enrollView.getText().toString())) {
            ((RecruitDetailPresenter) getPresenter()).callPhone(recruitDetail.getCellphone());
        } else if (STATE_ENDED.equals(recruitDetail.getAudit_state())) {
            DialogUtil.showTitledConfirmDialog(this,
                    getString(R.string.prompt_message),
                    getString(R.string.recruit_detail_recruit_end),
                    null,
                    new DetailCloseDialogListener(this));
        } else if (enrollView.getText().equals(getResources().getString(R.string.recruit_detail_enroll_yes))) {
            DialogUtil.showTitledConfirmDialog(this,
                    getString(R.string.prompt_message),
                    getString(R.string.recruit_detail_already_recruit),
                    null,
                    new DetailBackDialogListener(this));
        } else {
            ((RecruitDetailPresenter) getPresenter()).showApplyWarning(recruitDetail.getJob_id());
        }
    }

    /**
     * Puts the id under KEY_JOB_ID for initView and launches the activity. The job view is
     * reported to StatisticManager after startActivity returns.
     */
    public static void start(Context context, String jobId) {
        Intent intent = new Intent(context, RecruitDetailActivity.class);
        intent.putExtra(KEY_JOB_ID, jobId);
        context.startActivity(intent);
        StatisticManager.getInstance().reportViewJob(jobId);
    }

    /**
     * Works like start, but launches from a fragment, so that fragment gets the result under
     * requestCode.
     */
    public static void startForResult(Fragment fragment, String jobId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), RecruitDetailActivity.class);
        intent.putExtra(KEY_JOB_ID, jobId);
        fragment.startActivityForResult(intent, requestCode);
        StatisticManager.getInstance().reportViewJob(jobId);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            // Only LOGIN_SUCCESS reloads the detail for the current id, and other login events are
            // ignored.
            if (loginEvent == LoginEvent.LOGIN_SUCCESS) {
                ((RecruitDetailPresenter) getPresenter()).loadDetail(jobId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "RecruitDetailActivity";
    }
}
