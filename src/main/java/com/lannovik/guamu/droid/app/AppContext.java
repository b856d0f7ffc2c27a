/*
 * Holds process-wide helpers behind one lazily built singleton: a main-thread Handler, a shared
 * Random, resource lookups through the application context, a cached thread pool built on first
 * use and the channel read once from the package. init() starts Umeng and the Baidu map SDK,
 * resets and starts the location manager, and then reports an app start only when the current
 * process is the main one. Every resource helper goes through getContext(), so they depend on
 * GuaMuApplication.getInstance() returning the running application.
 */
package com.lannovik.guamu.droid.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.lannovik.guamu.droid.BuildConfig;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengManager;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppContext {
    private   Handler                 mainHandler        = new Handler(Looper.getMainLooper());
    private   Random                  random             = new Random();
    private   ExecutorService         executor           = null;
    private   String                  appChannel;

    private AppContext() {
    }

    /**
     * 获取AppContext实例
     */
    public static AppContext getInstance() {
        // SingletonHolder is loaded only on the first call here, so the instance is built lazily,
        // and class initialization makes that happen once.
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final AppContext INSTANCE = new AppContext();
    }

    public boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    public Context getContext() {
        return GuaMuApplication.getInstance();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public Random getRandom() {
        return random;
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public int getColor(int id) {
        return getResources().getColor(id);
    }

    public int getDimensionPixelOffset(int id) {
        return getResources().getDimensionPixelOffset(id);
    }

    public Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * 使用带Theme参数的getDrawable（API 21+）
     */
    @SuppressLint("NewApi")
    private Drawable getDrawableCompat(int id) {
        return getResources().getDrawable(id, null);
    }

    public String getChannel() {
        // The channel is cached after the first non-null result; if the lookup yields null, it is
        // repeated on each call.
        if (appChannel == null) {
            appChannel = PackageUtils.getMetaInfChannel(AppContext
                    .getInstance().getContext());
        }
        return appChannel;
    }


    /**
     * 1. 初始化UMeng数据统计框架
     * 2. 初始化百度地图数据
     * 3. 初始化百度定位服务
     */
    public void init() {
        //初始化Umeng
        UmengManager.getInstance().configUmeng(AppContext.getInstance().getContext());
        //初始化百度地图
        SDKInitializer.initialize(AppContext.getInstance().getContext());
        //初始化百度定位
        //重置isLocationClientInited
        GuamuLocationManager.getInstance().isLocationClientInited = false;
        // The flag is cleared first, so init() always sees it as false, whatever an earlier
        // init() call left in it.
        GuamuLocationManager.getInstance().init();
        GuamuLocationManager.getInstance().startLocation();
        // Reporting runs last, after the SDKs and location are started.
        startStatisticsIfMainProcess();
    }


    public ExecutorService getExecutor() {
        // The pool is built on the first call, and later calls reuse it.
        if (executor == null)
            executor = Executors.newCachedThreadPool();
        return executor;
    }

    /**
     * Scans the running processes for the entry whose pid equals this process and reports a start
     * only if that entry's name equals the package name, so a secondary process such as "pkg:push"
     * with the same pid reports nothing. Any exception is printed and swallowed, so init() still
     * returns normally.
     */
    private void startStatisticsIfMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String packageName = PackageUtils.getPackageName(getContext());
            ActivityManager manager = (ActivityManager) getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager
                    .getRunningAppProcesses();
            // getRunningAppProcesses can return null; then no start is reported.
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (pid == processInfo.pid) {
                        if (packageName.equals(processInfo.processName)) {
                            StatisticManager.getInstance().reportAppStart();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
