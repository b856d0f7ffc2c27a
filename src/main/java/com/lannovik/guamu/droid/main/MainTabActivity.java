/*
 * Hosts the three main pages (recruit, dream, me) in a ViewPager paired with a RadioGroup tab bar,
 * and keeps the two in step: a swipe checks the matching button in onPageSelected, and a checked
 * change moves the pager in onCheckedChanged. Launch intents, EventBus events (tab switch, reset,
 * finish, new-notification badge) and an exit broadcast can also move, rebuild or close the
 * screen. The EventBus registration and the exit receiver set up in onCreate are undone in
 * onDestroy. A tourist who taps the me tab is sent to login instead, and a second back press
 * within two seconds leaves the app.
 */
package com.lannovik.guamu.droid.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.alarm.AlarmHelper;
import com.lannovik.guamu.droid.entry.SplashAnimationActivity;
import com.lannovik.guamu.droid.entry.SplashAnimationModel;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.eventbus.EventMainTab;
import com.lannovik.guamu.droid.eventbus.ScrollToTopEvent;
import com.lannovik.guamu.droid.eventbus.SwitchMainTabEvent;
import com.lannovik.guamu.droid.message.MessageManager;
import com.lannovik.guamu.droid.rest.model.response.ResponseQueryHasNewNotification;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengManager;
import com.lannovik.guamu.droid.thirdplatform.umeng.umessage.UmengMessageModel;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.widget.PopRadioButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 程序主界面中的选项卡, 包含"招募, 梦想, 我"
 */
public class MainTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Window for the double-press exit in onKeyDown: 2 * 1000 = 2000 ms between two back presses.
     */
    private static final long BACK_PRESS_INTERVAL_MS = 2 * 1000;

    /**
     * onCreate honours this only when it lies within the adapter's page count. onNewIntent honours
     * any value of 0 or more. Absent, it reads as NO_TAB and the page stays put.
     */
    public static final String EXTRA_INIT_TAB = "init_tab"; // main tab 的初始选项卡索引(0~2)
    public static final int TAB_RECRUIT = 0;
    public static final int TAB_DREAM = 1;
    public static final int TAB_ME = 2;
    public static final int NO_TAB = -1;
    public static final String EXTRA_FRAGMENT_POSITION = "fragment_position";
    public static final String EXTRA_CONTACT_POSITION = "contact_position";

    public static final String ACTION_EXIT = "com.lannovik.guamu.droid.exit";

    private ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;
    private RadioGroup tabGroup;

    private RadioButton recruitButton;
    private RadioButton dreamButton;
    private PopRadioButton meButton;

    private ExitReceiver exitReceiver;

    /**
     * Written only by onCheckedChanged. previousTabIndex lets a tourist's tap on the me tab put
     * the check mark back on the tab they came from.
     */
    private int previousTabIndex = TAB_RECRUIT;
    private int currentTabIndex = TAB_RECRUIT;

    private long lastBackPressTime = 0;

    /**
     * Set when a button becomes checked and cleared by onClick. The checked-change callback runs
     * before the click listener, so a tap that first checks a tab sees true and does not scroll. A
     * tap on a tab that is already checked sees false and posts scroll-to-top.
     */
    private boolean recruitJustChecked = false;
    private boolean dreamJustChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tab);

        initViews();

        EventBus.getDefault().register(this);

        // Tourists skip the unread-notification query, so the me badge is only driven by a query
        // for a logged-in user.
        if (!UserStore.getInstance().isTourist()) {
            MessageManager.getInstance().checkHasNewNotification();
        }

        AlarmHelper.fetchAlarmImages();

        Intent intent = getIntent();
        if (intent != null) {
            int initTab = intent.getIntExtra(EXTRA_INIT_TAB, NO_TAB);
            // Example: with 3 pages, an extra of 2 opens the me page, while 3 or NO_TAB leaves the
            // pager on its default page 0.
            if (initTab >= 0 && initTab < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(initTab, false);
            }
            // A "view" of "contacts" opens the contact list on top. The splash animation opens
            // only when the intent came from the splash screen, carries no "view" extra, and an
            // animation is already cached.
            Bundle reqParam = intent.getExtras();
            if (reqParam != null) {
                String view = reqParam.getString("view");
                if ("contacts".equals(view)) {
                    startActivity(new Intent(this, ContactActivity.class));
                }
                if (view == null && intent.getBooleanExtra(SplashActivity.KEY_FROM_SPLASH, false)) {
                    if (SplashAnimationModel.getInstance().isSplashCached()) {
                        startActivity(new Intent(this, SplashAnimationActivity.class));
                    }
                }
            } else {
                if (intent.getBooleanExtra(SplashActivity.KEY_FROM_SPLASH, false)) {
                    if (SplashAnimationModel.getInstance().isSplashCached()) {
                        startActivity(new Intent(this, SplashAnimationActivity.class));
                    }
                }
            }

        }

        // Requested whether or not an animation was just shown, so the cache can be filled for a
        // later launch.
        SplashAnimationModel.getInstance().requestSplash();

        UmengManager.getInstance().checkUpdate(MainTabActivity.this);

        registerExitReceiver();

        // The stored notification-click message is read and then cleared, so it is dealt with once
        // even if onNewIntent runs later. It is passed on even when it is null.
        UmengMessageModel model = AppSettings.getInstance().getUmengMessage();
        AppSettings.getInstance().setUmengMessage(null);
        MessageManager.getInstance().dealWithUmengMessageOnNotificationClick(model);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Defaults to NO_TAB, so an intent without the extra keeps whatever page the user was
            // on.
            int initTab = intent.getIntExtra(EXTRA_INIT_TAB, NO_TAB);
            //有初始页面才跳转，否则停留在原来所在页中
            if (initTab >= 0) {
                viewPager.setCurrentItem(initTab, false);
            }
        }
        UmengMessageModel model = AppSettings.getInstance().getUmengMessage();
        AppSettings.getInstance().setUmengMessage(null);
        MessageManager.getInstance().dealWithUmengMessageOnNotificationClick(model);
    }

    /**
     * Delivered on the main thread by EventBus. It shows or hides the unread dot on the me button
     * to match the server's answer.
     */
    public void onEventMainThread(ResponseQueryHasNewNotification response) {
        if (response.isHasNew()) {
            meButton.showPopup();
        } else {
            meButton.hidePopup();
        }
    }

    /**
     * EVENT_FINISH closes this screen and EVENT_RESET rebuilds the tabs. A tabIndex of NO_TAB keeps
     * the current page. Other types do nothing.
     */
    public void onEventMainThread(EventMainTab event) {
        // Events that arrive after destruction are dropped, so finish or resetTabs never touch a
        // dead activity.
        if (event == null || isDestroyedFlag()) {
            return;
        }
        int eventType = event.getEventType();
        int tabIndex = event.getTabIndex();

        if (eventType == EventMainTab.EVENT_FINISH) {
            finish();
            return;
        }
        if (eventType == EventMainTab.EVENT_RESET) {
            // 重刷界面
            if (tabIndex == NO_TAB) {
                tabIndex = viewPager.getCurrentItem();
            }
            resetTabs(tabIndex);
        }

    }

    /**
     * Ignored before initViews has built the adapter. Any index other than the three tab constants
     * is ignored too.
     */
    public void onEventMainThread(SwitchMainTabEvent event) {
        if (event == null) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        int index = event.getIndex();
        if (TAB_RECRUIT == index || TAB_DREAM == index || TAB_ME == index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public String getPageName() {
        return "MainTabActivity";
    }

    private void registerExitReceiver() {
        // Removing any earlier receiver first means repeated calls never leave two receivers
        // registered.
        unregisterExitReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT);
        exitReceiver = new ExitReceiver();
        registerReceiver(exitReceiver, filter);
    }

    private void unregisterExitReceiver() {
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabGroup = (RadioGroup) findViewById(R.id.rgTabs);
        tabGroup.setOnCheckedChangeListener(this);
        recruitButton = (RadioButton) findViewById(R.id.rbRecruit);
        dreamButton = (RadioButton) findViewById(R.id.rbDream);
        meButton = (PopRadioButton) findViewById(R.id.rbMe);

        pagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // 使所有的table界面常驻，目前是3个
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setOnPageChangeListener(this);

        recruitButton.setOnClickListener(this);
        dreamButton.setOnClickListener(this);
    }

    /**
     * 重刷界面
     */
    private void resetTabs(int tabIndex) {
        // An unknown index falls back to the recruit tab; for example, 5 becomes TAB_RECRUIT.
        if (isDestroyedFlag() || (viewPager == null)) {
            return;
        }

        if (tabIndex != TAB_RECRUIT
                && tabIndex != TAB_DREAM
                && tabIndex != TAB_ME) {
            tabIndex = TAB_RECRUIT;
        }

        // 先清空历史缓存
        List<Fragment> tabs = getSupportFragmentManager().getFragments();
        // Every fragment held by the manager is removed before the new adapter is attached, so the
        // new adapter's getItem creates fresh pages instead of finding the old ones by tag.
        // getFragments can return null when none have been added.
        if (tabs != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment f : tabs) {
                transaction.remove(f);
            }
            transaction.commit();
        }
        pagerAdapter = new MainTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // 切换后界面
        viewPager.setCurrentItem(tabIndex, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button here runs onCheckedChanged, which keeps the current and previous
        // indexes in step with swipes. The statistics event records each page that is selected.
        switch (position) {
            case TAB_RECRUIT:
                recruitButton.setChecked(true);
                StatisticManager.getInstance().onEvent("clickparttimejob");
                break;
            case TAB_DREAM:
                StatisticManager.getInstance().onEvent("clicktopic");
                dreamButton.setChecked(true);
                break;
            case TAB_ME:
                StatisticManager.getInstance().onEvent("clickpersonalcenter");
                meButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position,
                               float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // key back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a press at t=0 shows the hint and stores 0. A press at t=1500 is under
            // 2000, so the app exits. A press at t=2500 would show the hint again and restart the
            // window.
            if (currentTimeMillis - lastBackPressTime < BACK_PRESS_INTERVAL_MS) {

                /** 退出应用 */
                if (!AppContext.getInstance().isDebugMode()) {
                    // The process-kill report to the analytics SDK is skipped in debug builds.
                    MobclickAgent.onKillProcess(this);
                }
                GuamuLocationManager.getInstance().stopLocation();
                // The flag is reset together with stopLocation, so the location client is set up
                // again the next time it is needed.
                GuamuLocationManager.getInstance().isLocationClientInited = false;
                finish();
                UiUtil.exitToHome(MainTabActivity.this);
            } else {
                Toaster.showInfo(R.string.info_press_back_again_to_quit);
                lastBackPressTime = currentTimeMillis;
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With the adapter's getItemPosition, this detaches and re-attaches the dream and me pages,
     * which rebuilds their views, while the recruit page is left as it is.
     */
    public void notifyPagesChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        unregisterExitReceiver();

        super.onDestroy();
    }

    /**
     * Any ACTION_EXIT broadcast sends the user to the home screen while this activity is
     * registered.
     */
    private class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UiUtil.exitToHome(MainTabActivity.this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The old index is saved before the switch so the tourist branch below can restore it.
        previousTabIndex = currentTabIndex;
        switch (checkedId) {
            case R.id.rbRecruit:
                currentTabIndex = TAB_RECRUIT;
                recruitJustChecked = true;
                break;
            case R.id.rbDream:
                currentTabIndex = TAB_DREAM;
                dreamJustChecked = true;
                break;
            case R.id.rbMe:
                currentTabIndex = TAB_ME;
                break;
            default:
                break;
        }

        // For a tourist, the pager is not moved: the me check is undone, dream is re-checked if it
        // was the previous tab and recruit otherwise, and the login screen opens.
        if (currentTabIndex == TAB_ME && UserStore.getInstance().isTourist()) {
            // 游客模式, 去登录
            meButton.setChecked(false);

            if (previousTabIndex == TAB_DREAM) {
                dreamButton.setChecked(true);
            } else {
                //默认设置为招募
                recruitButton.setChecked(true);
            }
            UiUtil.openLoginActivity(this);
        } else {
            viewPager.setCurrentItem(currentTabIndex);
        }
    }

    /**
     * Assumes the radio group's children are in tab order, so child index equals tab index.
     */
    public void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Posts a scroll-to-top event only for a repeat tap on the recruit or dream tab. The flag
        // is cleared on every tap, so the next tap counts as a repeat.
        switch (v.getId()){
            case R.id.rbRecruit:
                // 判断是否用户再次点击招募，在需要滚动回顶部的时候
                if (!recruitJustChecked) {
                    EventBus.getDefault().post(ScrollToTopEvent.MAIN_TAB_RECRUIT);
                }
                recruitJustChecked = false;
                break;

            case R.id.rbDream:
                // 判断是否用户再次点击梦想，在需要滚动回顶部的时候
                if (!dreamJustChecked) {
                    EventBus.getDefault().post(ScrollToTopEvent.MAIN_TAB_DREAM);
                }
                dreamJustChecked = false;
                break;
            default:
                break;
        }
    }
}
