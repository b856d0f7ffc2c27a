package com.lannovik.guamu.droid.message.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.message.Messages;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.message.comment.MessageCommentActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Followers from the message hub: a follow made in the app becomes a follower message of the one
 * followed; a row opens the follower, a long press deletes it. Seed: Chen Jie (1003) comments on
 * Li Wei's (1001) milestone; Li Wei does not follow Chen Jie, and Chen Jie has no follower messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFansActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void aFollowShowsAmongTheFollowersOpensAndDeletes() {
        // Li Wei follows Chen Jie from the profile that Chen Jie's comment opens
        MainTabActivity liWei = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        NotificationActivity hub = Messages.openHub(liWei);
        hub.findViewById(R.id.activity_message_comment_relativeLayout).performClick();
        MessageCommentActivity comments = AppDriver.follow(hub);
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == 2);
        Messages.row(Messages.list(comments), 0).findViewById(R.id.list_item_message_actorPicture).performClick();
        ContactDetailsActivity chenJie = AppDriver.follow(comments);
        AppDriver.runUntil(() -> "Follow".equals(Messages.text(chenJie, R.id.tvFollow)));
        chenJie.findViewById(R.id.tvFollow).performClick();
        AppDriver.runUntil(() -> "Followed".equals(Messages.text(chenJie, R.id.tvFollow)));

        MainTabActivity main = AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        NotificationActivity chensHub = Messages.openHub(main);
        AppDriver.runUntil(() -> chensHub.findViewById(R.id.mNotificationMessageCountFans).isShown());
        assertEquals("1", Messages.text(chensHub, R.id.mNotificationMessageCountFans));
        chensHub.findViewById(R.id.activity_message_fans_relativeLayout).performClick();
        MessageFansActivity fans = AppDriver.follow(chensHub);
        AppDriver.runUntil(() -> fans.getFansAdapter().getCount() == 1);
        ListView list = Messages.list(fans);
        View row = Messages.row(list, 0);
        assertEquals("Li Wei", Messages.text(row, R.id.list_item_fans_actorName_up));
        assertEquals("Li Wei", Messages.text(row, R.id.list_item_fans_actorName));
        assertEquals("Beijing", Messages.text(row, R.id.list_item_fans_city));
        assertEquals("Learning to cook, one dish a week.", Messages.text(row, R.id.list_item_fans_description));

        // the row opens the follower
        row.findViewById(R.id.container_fans).performClick();
        ContactDetailsActivity follower = AppDriver.follow(fans);
        assertEquals(1001, ((Contact) follower.getIntent().getSerializableExtra("param_contact")).getId());
        AppDriver.runUntil(() -> "Li Wei".equals(Messages.text(follower, R.id.tvName)));

        // a long press on the row deletes the message; the list is empty then
        row.findViewById(R.id.container_fans).performLongClick();
        Messages.confirmDelete();
        AppDriver.runUntil(() -> fans.getFansAdapter().getCount() == 0);
        assertTrue(Messages.kept(1003, 2).isEmpty());
        assertTrue(AppDriver.visibleText(fans).contains("No followers yet"));
    }
}
