/*
 * Stands in for Umeng push's PushAgent. A plain stand-in, not the vendor's SDK: there is no push
 * channel here. It keeps the handlers it is given; a message handed to handleMessage or
 * handleClick reaches them as a pushed message or a notification click would. The registration
 * id is a random id generated once and kept in the stand-in's own preferences file.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean enabled;

    private PushAgent() {
    }

    /** One agent per process; it works with the context given last. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    /**
     * Hands a pushed message to the message handler: a custom message to dealWithCustomMessage,
     * any other to dealWithNotificationMessage. Nothing happens while push is not enabled.
     */
    public void handleMessage(UMessage msg) {
        if (!enabled || messageHandler == null) {
            return;
        }
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(context, msg);
        } else {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    /**
     * Hands a click on a message's notification to the click handler, by the message's after_open.
     */
    public void handleClick(UMessage msg) {
        if (notificationClickHandler == null) {
            return;
        }
        if (UMessage.AFTER_OPEN_GO_URL.equals(msg.after_open)) {
            notificationClickHandler.openUrl(context, msg);
        } else if (UMessage.AFTER_OPEN_GO_ACTIVITY.equals(msg.after_open)) {
            notificationClickHandler.openActivity(context, msg);
        } else if (UMessage.AFTER_OPEN_GO_CUSTOM.equals(msg.after_open)) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        } else {
            notificationClickHandler.launchApp(context, msg);
        }
    }
}
