package com.lannovik.guamu.droid.goal.dream;

import android.app.Activity;
import android.content.Intent;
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

    static void dump(String name, Activity a) {
        AppDriver.runFor(1500);
        System.out.println("===== " + name + " " + a.getClass().getSimpleName() + " finishing=" + a.isFinishing());
        System.out.println(AppDriver.visibleText(a));
    }

    @Test
    public void explore() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        AppDriver.runUntil(() -> dream.getAdapter().getCount() > 0);
        dump("feed", dream);
        ListView lv = (ListView) dream.findViewById(R.id.ptrEventListView).findViewById(android.R.id.list);
        for (int i = 0; i < 3; i++) {
            int pos = i + lv.getHeaderViewsCount();
            lv.performItemClick(null, pos, 0);
            Intent next = AppDriver.nextStarted(dream);
            System.out.println("ROW " + i + " -> " + next);
            try {
                Activity a = AppDriver.start(next);
                dump("row" + i, a);
                if (i == 2) {
                    // goal details
                    a.findViewById(R.id.tvCommentCnt).performClick();
                    Intent c = AppDriver.nextStarted(a);
                    System.out.println("COMMENT -> " + c);
                    Activity ca = AppDriver.start(c);
                    dump("comment", ca);
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
        try {
            main.findViewById(R.id.myDream).performClick();
            Activity tree = AppDriver.follow(main);
            dump("tree", tree);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }
}
