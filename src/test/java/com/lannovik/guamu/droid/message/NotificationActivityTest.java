package com.lannovik.guamu.droid.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lannovik.guamu.backend.NotificationApi;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.message.comment.MessageCommentActivity;
import com.lannovik.guamu.droid.message.fans.MessageFansActivity;
import com.lannovik.guamu.droid.message.guagua.MessageGuaguaActivity;
import com.lannovik.guamu.droid.widget.PopRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The message hub from the me tab: the unread count of each category (one digit, two digits,
 * "99+"), each row opening its list, and the counts and the new-message marks of the main and me
 * tabs refreshed on return. Seed: Li Wei (1001) has 2 unread comments, 1 like, 1 of 2 followers
 * and 1 notice unread.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void countsOpenTheirListsAndReturningRefreshesThem() throws Exception {
        Store store = AppDriver.backend().getStore();
        // Zhang Min comments 10 more times and likes 120 times on Li Wei's goal
        for (int i = 0; i < 10; i++) {
            NotificationApi.notify(store, 1001, NotificationApi.CATEGORY_COMMENT, 1002, "0", 1, "Nice " + i);
        }
        for (int i = 0; i < 120; i++) {
            NotificationApi.notify(store, 1001, NotificationApi.CATEGORY_PRAISE, 1002, "0", 1, null);
        }
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        View meMark = main.findViewById(R.id.ivHasMessage);
        AppDriver.runUntil(() -> meMark.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, popup(main));

        NotificationActivity hub = Messages.openHub(main);
        AppDriver.runUntil(() -> hub.findViewById(R.id.mNotificationMessageCountTwoComment).isShown());
        assertBadge(hub, R.id.mNotificationMessageCountComment, R.id.mNotificationMessageCountTwoComment, "12");
        assertBadge(hub, R.id.mNotificationMessageCountPraise, R.id.mNotificationMessageCountTwoPraise, "99+");
        assertBadge(hub, R.id.mNotificationMessageCountFans, R.id.mNotificationMessageCountTwoFans, "1");
        assertBadge(hub, R.id.mNotificationMessageCountGuagua, R.id.mNotificationMessageCountTwoGuagua, "1");

        // comments: the list of category 0; back on the hub its count is gone
        Activity comments = open(hub, R.id.activity_message_comment_relativeLayout, MessageCommentActivity.class);
        assertEquals(0, comments.getIntent().getIntExtra("category", -1));
        assertTrue(AppDriver.visibleText(comments).startsWith("Comments\n"));
        back(hub, comments);
        AppDriver.runUntil(() -> !hub.findViewById(R.id.mNotificationMessageCountTwoComment).isShown());
        assertBadge(hub, R.id.mNotificationMessageCountComment, R.id.mNotificationMessageCountTwoComment, null);
        assertBadge(hub, R.id.mNotificationMessageCountPraise, R.id.mNotificationMessageCountTwoPraise, "99+");

        Activity likes = open(hub, R.id.activity_message_praise_relativeLayout, MessageCommentActivity.class);
        assertEquals(1, likes.getIntent().getIntExtra("category", -1));
        assertTrue(AppDriver.visibleText(likes).startsWith("Likes\n"));
        back(hub, likes);
        AppDriver.runUntil(() -> !hub.findViewById(R.id.mNotificationMessageCountTwoPraise).isShown());

        Activity fans = open(hub, R.id.activity_message_fans_relativeLayout, MessageFansActivity.class);
        back(hub, fans);
        AppDriver.runUntil(() -> !hub.findViewById(R.id.mNotificationMessageCountFans).isShown());
        // still a notice unread: the marks stay
        assertEquals(View.VISIBLE, meMark.getVisibility());
        assertEquals(View.VISIBLE, popup(main));

        Activity notices = open(hub, R.id.activity_message_guagua_relativeLayout, MessageGuaguaActivity.class);
        back(hub, notices);
        AppDriver.runUntil(() -> !hub.findViewById(R.id.mNotificationMessageCountGuagua).isShown());
        // nothing unread now: the marks of the me tab and the main tab go
        AppDriver.runUntil(() -> meMark.getVisibility() == View.GONE);
        assertEquals(View.GONE, popup(main));
        for (int id : new int[] {R.id.mNotificationMessageCountComment, R.id.mNotificationMessageCountTwoComment,
                R.id.mNotificationMessageCountPraise, R.id.mNotificationMessageCountTwoPraise,
                R.id.mNotificationMessageCountFans, R.id.mNotificationMessageCountTwoFans,
                R.id.mNotificationMessageCountGuagua, R.id.mNotificationMessageCountTwoGuagua}) {
            assertEquals(View.GONE, hub.findViewById(id).getVisibility());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the hub's row and returns the list it opens, once the list has loaded. */
    private static <A extends Activity> A open(NotificationActivity hub, int rowId, Class<A> type) {
        hub.findViewById(rowId).performClick();
        A list = AppDriver.follow(hub);
        assertEquals(type, list.getClass());
        AppDriver.runUntil(() -> Messages.list(list).getAdapter().getCount() > 1);
        return list;
    }

    /** Back from the list: it finishes without a result, and the hub gets RESULT_CANCELED. */
    private static void back(NotificationActivity hub, Activity list) {
        list.onBackPressed();
        assertTrue(list.isFinishing());
        shadowOf(hub).receiveResult(list.getIntent(), Activity.RESULT_CANCELED, null);
    }

    /** One digit shows in the single badge, more in the double one; null: neither shows. */
    private static void assertBadge(Activity hub, int singleId, int doubleId, String count) {
        View single = hub.findViewById(singleId);
        View twice = hub.findViewById(doubleId);
        if (count == null) {
            assertEquals(View.GONE, single.getVisibility());
            assertEquals(View.GONE, twice.getVisibility());
        } else if (count.length() == 1) {
            assertEquals(View.VISIBLE, single.getVisibility());
            assertEquals(View.GONE, twice.getVisibility());
            assertEquals(count, Messages.text(hub, singleId));
        } else {
            assertEquals(View.GONE, single.getVisibility());
            assertEquals(View.VISIBLE, twice.getVisibility());
            assertEquals(count, Messages.text(hub, doubleId));
        }
    }

    /** Whether the main tab's me button shows its dot. */
    private static int popup(MainTabActivity main) throws ReflectiveOperationException {
        Field visibility = PopRadioButton.class.getDeclaredField("popupVisibility");
        visibility.setAccessible(true);
        return visibility.getInt(main.findViewById(R.id.rbMe));
    }
}
