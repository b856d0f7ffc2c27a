/*
 * Stands in for Umeng push's UmengMessageHandler. A plain stand-in, not the vendor's SDK: it
 * receives the messages handed to PushAgent.handleMessage. Its own handling does nothing (no
 * notification is drawn); subclasses add the app's handling.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
