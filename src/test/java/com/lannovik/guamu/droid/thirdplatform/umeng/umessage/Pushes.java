package com.lannovik.guamu.droid.thirdplatform.umeng.umessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Push messages as the push service hands them to the app (through the push stand-in's
 * PushAgent, which keeps the handlers the app gave it at start), and the app sent to the
 * background.
 */
public final class Pushes {

    private Pushes() {
    }

    /** A message with the extra key/value pairs; after_open says what a click on it does. */
    public static UMessage message(String afterOpen, String activity, String... extra) {
        UMessage msg = new UMessage();
        msg.after_open = afterOpen;
        msg.activity = activity;
        Map<String, String> pairs = new HashMap<>();
        for (int i = 0; i < extra.length; i += 2) {
            pairs.put(extra[i], extra[i + 1]);
        }
        msg.extra = pairs;
        return msg;
    }

    /** The message arrives, as a custom message (handled by the app alone) or a notification. */
    public static void arrive(UMessage msg, boolean custom) {
        msg.display_type = custom ? UMessage.DISPLAY_TYPE_CUSTOM : UMessage.DISPLAY_TYPE_NOTIFICATION;
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleMessage(msg);
    }

    /** The user taps the message's notification. */
    public static void click(UMessage msg) {
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).handleClick(msg);
    }

    /** The app's process goes to the background (no screen of it is shown). */
    public static void toBackground() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }
}
