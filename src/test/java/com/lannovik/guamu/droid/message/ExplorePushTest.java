package com.lannovik.guamu.droid.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExplorePushTest {
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    static UMessage msg(String display, String afterOpen, String activity, String... kv) {
        UMessage m = new UMessage();
        m.display_type = display;
        m.after_open = afterOpen;
        m.activity = activity;
        Map<String, String> extra = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) extra.put(kv[i], kv[i + 1]);
        m.extra = extra;
        return m;
    }

    static void drain(android.app.Activity a) { while (AppDriver.nextStarted(a) != null) {} }

    @Test
    public void explore() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        AppDriver.runFor(500);
        drain(main);
        Context app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).handleClick(msg(UMessage.DISPLAY_TYPE_NOTIFICATION, UMessage.AFTER_OPEN_GO_CUSTOM, null, "custom_value", "2", "json", "{\"job_id\":\"3\"}"));
        Intent i = AppDriver.nextStarted(main);
        System.out.println("CLICK2 " + i + " " + (i == null ? null : i.getExtras()));
        PushAgent.getInstance(app).handleClick(msg(UMessage.DISPLAY_TYPE_NOTIFICATION, UMessage.AFTER_OPEN_GO_ACTIVITY, "com.lannovik.guamu.droid.MilestoneDetailsActivity", "goalId", "1", "creatorId", "1001", "milestoneId", "11"));
        i = AppDriver.nextStarted(main);
        System.out.println("CLICKMS " + i + " " + (i == null ? null : i.getExtras()));
        // background
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("procs " + am.getRunningAppProcesses().get(0).importance);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(p));
        PushAgent.getInstance(app).handleClick(msg(UMessage.DISPLAY_TYPE_NOTIFICATION, UMessage.AFTER_OPEN_GO_ACTIVITY, "com.lannovik.guamu.droid.GoalDetailsActivity", "goalId", "1", "creatorId", "1001"));
        i = AppDriver.nextStarted(main);
        System.out.println("CLICKBG " + i + " stored " + AppSettings.getInstance().getUmengMessage());
        android.app.Activity splash = AppDriver.start(i);
        android.app.Activity next = AppDriver.follow(splash);
        System.out.println("AFTER SPLASH " + next.getClass());
        AppDriver.runFor(1000);
        i = AppDriver.nextStarted(next);
        System.out.println("FROM MAIN " + i + " " + (i == null ? null : i.getExtras()));
        // forced logout in bg
        PushAgent.getInstance(app).handleMessage(msg(UMessage.DISPLAY_TYPE_CUSTOM, null, null, "custom_value", "1"));
        System.out.println("logged in " + UserStore.getInstance().isLoggedIn() + " stored " + AppSettings.getInstance().getUmengMessage() + " next " + AppDriver.nextStarted(main));
    }
}
