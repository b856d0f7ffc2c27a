/*
 * Stands in for Umeng push's UmengNotificationClickHandler. A plain stand-in, not the vendor's
 * SDK: it receives the notification clicks handed to PushAgent.handleClick. launchApp opens the
 * app, openUrl the message's url; the other two are left to subclasses.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
