package com.lannovik.guamu.droid.message;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.message.comment.MessageCommentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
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
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        AppDriver.runFor(1000);
        main.findViewById(R.id.mMeMessageView).performClick();
        NotificationActivity hub = AppDriver.follow(main);
        AppDriver.runFor(1000);
        System.out.println("HUB:\n" + AppDriver.visibleText(hub));
        hub.findViewById(R.id.activity_message_comment_relativeLayout).performClick();
        MessageCommentActivity comments = AppDriver.follow(hub);
        AppDriver.runFor(1000);
        System.out.println("COMMENTS:\n" + AppDriver.visibleText(comments));
        android.widget.ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) comments.findViewById(R.id.pulltorefresh)).getRefreshableView();
        System.out.println("children " + lv.getChildCount());
        android.view.View row0 = lv.getChildAt(0), row1 = lv.getChildAt(1);
        row0.findViewById(R.id.contain_goal_milestone).performClick();
        try { android.app.Activity ms = AppDriver.follow(comments); AppDriver.runFor(2000);
        System.out.println("MILESTONE " + ms.getClass() + ":\n" + AppDriver.visibleText(ms)); } catch (Throwable e) { e.printStackTrace(System.out); }
        row1.findViewById(R.id.contain_goal_milestone).performClick();
        try { android.app.Activity gs = AppDriver.follow(comments); AppDriver.runFor(2000);
        System.out.println("GOAL " + gs.getClass() + ":\n" + AppDriver.visibleText(gs)); } catch (Throwable e) { e.printStackTrace(System.out); }
        row1.findViewById(R.id.list_item_message_actorPicture).performClick();
        try { android.app.Activity gs = AppDriver.follow(comments); AppDriver.runFor(2000);
        System.out.println("PERSON " + gs.getClass() + ":\n" + AppDriver.visibleText(gs)); } catch (Throwable e) { e.printStackTrace(System.out); }
        row1.findViewById(R.id.tv_go_reply).performClick();
        ReplyCommentActivity reply = AppDriver.follow(comments);
        AppDriver.type(reply, R.id.etReplyContent, "Thanks, I will!");
        reply.findViewById(R.id.btn_send).performClick();
        AppDriver.runFor(2000);
        System.out.println("REPLY finished=" + reply.isFinishing() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(AppDriver.backend().getStore().table("goalComments"));
        System.out.println(AppDriver.backend().getStore().table("notifications").get(AppDriver.backend().getStore().table("notifications").size()-1));
        row1.performLongClick();
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        hub.findViewById(R.id.activity_message_praise_relativeLayout).performClick();
        MessageCommentActivity praise = AppDriver.follow(hub);
        AppDriver.runFor(1000);
        System.out.println("PRAISE:\n" + AppDriver.visibleText(praise));
        hub.findViewById(R.id.activity_message_fans_relativeLayout).performClick();
        android.app.Activity fans = AppDriver.follow(hub);
        AppDriver.runFor(1000);
        System.out.println("FANS:\n" + AppDriver.visibleText(fans));
        hub.findViewById(R.id.activity_message_guagua_relativeLayout).performClick();
        android.app.Activity gg = AppDriver.follow(hub);
        AppDriver.runFor(1000);
        System.out.println("GUAGUA:\n" + AppDriver.visibleText(gg));
    }
}
