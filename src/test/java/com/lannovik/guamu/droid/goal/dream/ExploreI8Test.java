package com.lannovik.guamu.droid.goal.dream;

import android.view.View;
import android.widget.ListView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreI8Test {
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void explore() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        AppDriver.runUntil(() -> dream.getAdapter().getCount() > 0);
        AppDriver.runFor(500);
        System.out.println("COUNT " + dream.getAdapter().getCount());
        System.out.println(AppDriver.visibleText(dream));
    }
}
