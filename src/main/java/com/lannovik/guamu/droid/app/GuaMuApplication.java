/*
 * Holds the running Application in a static field for getInstance() and starts the shared
 * AppContext once the process has been created.
 */
package com.lannovik.guamu.droid.app;

import android.app.Application;

/**
 * 应用入口：保存应用实例，并初始化第三方服务
 */
public class GuaMuApplication extends Application {

    private static GuaMuApplication instance;

    public static GuaMuApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // 静态初始化会读取Context，必须最先设置
        instance = this;
        super.onCreate();
        AppContext.getInstance().init();
    }
}
