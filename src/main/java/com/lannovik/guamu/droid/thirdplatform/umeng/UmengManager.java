/*
 * Holds one process-wide instance, created by the holder class on the first getInstance call, that
 * sets up Umeng push, starts the update check and keeps the push registration id in AppSettings.
 * configUmeng enables push, installs the custom message and notification-click handlers and stores
 * the current registration id. getUmengRegisterId reads that stored id back, and when it is null
 * or empty it asks PushAgent again and stores the answer.
 */
package com.lannovik.guamu.droid.thirdplatform.umeng;

import android.app.Activity;
import android.content.Context;

import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.thirdplatform.umeng.umessage.CustomUmengMessageHandler;
import com.lannovik.guamu.droid.thirdplatform.umeng.umessage.CustomUmengNotificationClickHandler;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * Process-wide wrapper around the Umeng push and update services.
 */
public class UmengManager {

    private UmengManager() {
    }

    public static UmengManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化友盟推送：开启推送，设置消息和通知点击的处理者，保存register id
     */
    public void configUmeng(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.enable();
        pushAgent.setMessageHandler(new CustomUmengMessageHandler());
        pushAgent.setNotificationClickHandler(new CustomUmengNotificationClickHandler());
        // The id is stored right away even if PushAgent has none yet; in that case the stored
        // value is empty and getUmengRegisterId asks again on its next call.
        AppSettings.getInstance().setUmengRegisterId(pushAgent.getRegistrationId());
    }

    /**
     * 检查更新
     */
    public void checkUpdate(Activity activity) {
        UmengUpdateAgent.update(activity);
    }

    /**
     * The stored id is used first; without one the id is asked from PushAgent and stored.
     */
    public String getUmengRegisterId(Context context) {
        String id = AppSettings.getInstance().getUmengRegisterId();
        if (StringUtils.isNullOrEmpty(id)) {
            id = PushAgent.getInstance(context).getRegistrationId();
            AppSettings.getInstance().setUmengRegisterId(id);
        }
        return id;
    }

    private static final class InstanceHolder {
        private static final UmengManager INSTANCE = new UmengManager();
    }
}
