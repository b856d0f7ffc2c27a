/*
 * Drives the comments and likes lists of the message hub end to end under Robolectric, against an
 * in-process backend that is shared by the three tests. Each test logs in as a seeded user, opens
 * the hub and clicks one of its rows into MessageCommentActivity. It then waits on the adapter
 * count before reading rows through the Messages helpers. Server-side effects are checked by
 * reading the newest record of a store table, so those assertions hold only if the reply or
 * notification is the latest insert. One test seeds 45 comment messages straight into the store to
 * exercise paging. The other seeds one comment and later removes store records to make a reply and
 * a delete fail.
 */
package com.lannovik.guamu.droid.message.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.NotificationApi;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.goal.comment.GoalCommentActivity;
import com.lannovik.guamu.droid.goal.milestone.detail.MilestoneDetailActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.message.Messages;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.message.ReplyCommentActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Comments and likes from the message hub: the rows, a row opening its goal or milestone, a
 * portrait its person, a reply posted from the reply screen, a long press deleting, and the pages.
 * Seed: Li Wei (1001) has a comment by Chen Jie on milestone 11, one by Zhang Min on goal 1 (both
 * Li Wei's), and a like by Chen Jie on goal 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCommentActivityTest {

    /**
     * Calling AppDriver.backend() once before any test gets the backend up before the first login;
     * the return value is not needed here, and stopBackend stops that same instance after the last
     * test.
     */
    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void commentsAndLikesOpenReplyAndDelete() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        NotificationActivity hub = Messages.openHub(main);
        // Rows arrive asynchronously, so open waits until the adapter holds at least the two
        // seeded comment messages of user 1001 before any row is read.
        MessageCommentActivity comments = open(hub, R.id.activity_message_comment_relativeLayout, 2);
        ListView list = Messages.list(comments);
        // The assertions fix the list order: row 0 is the comment on milestone 11 and row 1 the
        // comment on goal 1.
        View milestoneRow = Messages.row(list, 0);
        assertEquals("Chen Jie", Messages.text(milestoneRow, R.id.list_item_message_actorName));
        assertEquals("Looks delicious, share the recipe?", Messages.text(milestoneRow, R.id.list_item_message_Message));
        assertEquals("Milestone", Messages.text(milestoneRow, R.id.list_item_message_target));
        assertEquals("Dish 12: mapo tofu, a bit too spicy.", Messages.text(milestoneRow, R.id.list_item_message_description));
        View goalRow = Messages.row(list, 1);
        assertEquals("Try a Sichuan dish next!", Messages.text(goalRow, R.id.list_item_message_Message));
        assertEquals("Goal", Messages.text(goalRow, R.id.list_item_message_target));
        assertEquals("Cook 50 dishes", Messages.text(goalRow, R.id.list_item_message_title));
        // A comment row shows the reply link; the like row checked near the end of this test must
        // hide it.
        assertEquals(View.VISIBLE, goalRow.findViewById(R.id.tv_go_reply).getVisibility());

        // the milestone, the goal and the person
        milestoneRow.findViewById(R.id.contain_goal_milestone).performClick();
        // The milestone screen receives plain long extras: milestone 11, its goal 1, and the owner
        // 1001, who is the logged-in user here; -1 is only the default when an extra is missing.
        MilestoneDetailActivity milestone = AppDriver.follow(comments);
        assertEquals(11, milestone.getIntent().getLongExtra("param_milestone_id", -1));
        assertEquals(1, milestone.getIntent().getLongExtra("param_goal_id", -1));
        assertEquals(1001, milestone.getIntent().getLongExtra("param_contact_id", -1));
        // Waiting for the milestone description shows that the screen really loaded from those
        // extras, not just that it opened.
        AppDriver.runUntil(() -> AppDriver.visibleText(milestone).contains("Dish 12: mapo tofu, a bit too spicy."));
        goalRow.findViewById(R.id.contain_goal_milestone).performClick();
        GoalCommentActivity goal = AppDriver.follow(comments);
        // The goal screen, unlike the milestone screen, receives whole Goal and Contact objects as
        // serializable extras.
        assertEquals(1, ((Goal) goal.getIntent().getSerializableExtra("param_goal")).getId());
        assertEquals(1001, ((Contact) goal.getIntent().getSerializableExtra("param_contact")).getId());
        AppDriver.runUntil(() -> AppDriver.visibleText(goal).contains("Cook 50 dishes"));
        // The portrait opens the author of the row, user 1002, not the owner of the goal.
        goalRow.findViewById(R.id.list_item_message_actorPicture).performClick();
        ContactDetailsActivity person = AppDriver.follow(comments);
        AppDriver.runUntil(() -> "Zhang Min".equals(Messages.text(person, R.id.tvName)));

        // a reply to Zhang Min's comment goes on the goal, and Zhang Min is told
        goalRow.findViewById(R.id.tv_go_reply).performClick();
        ReplyCommentActivity reply = AppDriver.follow(comments);
        AppDriver.type(reply, R.id.etReplyContent, "Thanks, next week!");
        reply.findViewById(R.id.btn_send).performClick();
        AppDriver.runUntil(() -> "Reply sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reply.isFinishing());
        // last() returns the newest goalComments record: goal 1, written by 1001, with replyId
        // 1002 as the person answered.
        JsonObject posted = last("goalComments");
        assertEquals(1, posted.get("goalId").getAsLong());
        assertEquals(1001, posted.get("userId").getAsLong());
        assertEquals(1002, posted.get("replyId").getAsLong());
        assertEquals("Thanks, next week!", Store.str(posted, "content"));
        // The reply also creates a notification for 1002, with the replier as actor and the reply
        // text in containerName.
        JsonObject told = last("notifications");
        assertEquals(1002, told.get("userId").getAsLong());
        assertEquals("Li Wei", Store.str(told, "actorName"));
        assertEquals("Thanks, next week!", Store.str(told, "containerName"));

        // a long press deletes the milestone comment
        milestoneRow.performLongClick();
        Messages.confirmDelete();
        // The adapter count includes footer views, so two rows minus the deleted one makes the
        // count 1 + getFooterViewsCount().
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 1 + list.getFooterViewsCount());
        // kept returns the ids of user 1001's messages left in the store for the given category;
        // only id 1 may remain after the delete.
        assertEquals(List.of(1L), Messages.kept(1001, 0));
        assertEquals("Try a Sichuan dish next!", Messages.text(Messages.row(list, 0), R.id.list_item_message_Message));

        // likes: who liked what, and no reply
        comments.onBackPressed();
        // The same activity class shows likes when it is opened from the praise row; one seeded
        // like is awaited.
        MessageCommentActivity likes = open(hub, R.id.activity_message_praise_relativeLayout, 1);
        View like = Messages.row(Messages.list(likes), 0);
        assertEquals("Chen Jie liked your goal", Messages.text(like, R.id.list_item_message_Message));
        assertEquals(View.GONE, like.findViewById(R.id.tv_go_reply).getVisibility());
        // The visible text starting with the "Likes" title shows that the screen took the likes
        // mode, not the comments mode.
        assertTrue(AppDriver.visibleText(likes).startsWith("Likes\n"));
    }

    @Test
    public void commentsComeInPagesOfTwentyAndAnEmptyListSaysSo() {
        // The test writes to the backend store directly, so the seeded records exist before the
        // app asks for them.
        Store store = AppDriver.backend().getStore();
        // Chen Jie: 45 comments by Li Wei on Chen Jie's milestone, none liked
        JsonObject milestone = new JsonObject();
        milestone.addProperty("goalId", "2");
        milestone.addProperty("creatorId", 1003);
        milestone.addProperty("description", "Tutored two pupils today.");
        // Store.id reads the id that the insert assigned, and every notification below points at
        // it.
        long milestoneId = Store.id(store.insert("milestones", milestone));
        for (int i = 1; i <= 45; i++) {
            // Each call stores one comment message for user 1003 from user 1001 on the new
            // milestone; the numbering makes the order checkable later.
            NotificationApi.notify(store, 1003, NotificationApi.CATEGORY_COMMENT, 1001, "1", milestoneId, "Comment " + i);
        }
        // total counts all of user 1003's messages in this category, not just the 45 inserted, so
        // the end-of-list check still holds if the shared store has more.
        int total = Messages.kept(1003, 0).size();
        MainTabActivity main = AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        NotificationActivity hub = Messages.openHub(main);
        // The first page is awaited at 20 rows, the page size that the assertion below pins.
        MessageCommentActivity comments = open(hub, R.id.activity_message_comment_relativeLayout, 20);
        ListView list = Messages.list(comments);
        assertEquals(20, comments.getCommentAdapter().getCount());
        // Newest first: position 0 holds the last one inserted, "Comment 45".
        assertEquals("Comment 45", item(comments, 0).getContainerName());
        // scrolling to the end loads the next page, and the last one ends the list
        scrollToEnd(list);
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == 40);
        // Two pages give positions 0 to 39, counting down from 45, so position 39 holds 45 - 39 =
        // "Comment 6".
        assertEquals("Comment 6", item(comments, 39).getContainerName());
        scrollToEnd(list);
        // The third page brings the rest, for example 45 = 20 + 20 + 5, and after it the footer
        // reads "No more items".
        AppDriver.runUntil(() -> comments.getCommentAdapter().getCount() == total);
        assertTrue(AppDriver.visibleText(comments).contains("No more items"));
        scrollToEnd(list);
        // Scrolling once more after the end and letting 300 ms pass must add nothing; the count
        // stays at total.
        AppDriver.runFor(300);
        assertEquals(total, comments.getCommentAdapter().getCount());

        comments.onBackPressed();
        // User 1003 has no likes, so the likes screen shows its empty text and an empty adapter.
        hub.findViewById(R.id.activity_message_praise_relativeLayout).performClick();
        MessageCommentActivity likes = AppDriver.follow(hub);
        AppDriver.runUntil(() -> AppDriver.visibleText(likes).contains("No likes yet"));
        assertEquals(0, likes.getCommentAdapter().getCount());
    }

    @Test
    public void replyNeedsTextGoesToTheMilestoneAndFailuresKeepTheScreen() {
        Store store = AppDriver.backend().getStore();
        // Chen Jie asks on a milestone of Zhang Min's goal
        JsonObject milestone = new JsonObject();
        milestone.addProperty("goalId", "2");
        milestone.addProperty("creatorId", 1002);
        milestone.addProperty("description", "Ran 20 km.");
        long milestoneId = Store.id(store.insert("milestones", milestone));
        // asked keeps the id of the seeded message, so the last step can remove exactly that
        // record from the store.
        long asked = Store.id(NotificationApi.notify(store, 1002, NotificationApi.CATEGORY_COMMENT, 1003, "1",
                milestoneId, "How fast?"));
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        NotificationActivity hub = Messages.openHub(main);
        // Waiting for at least one row is enough, because newest first puts the just-seeded
        // message at row 0.
        MessageCommentActivity comments = open(hub, R.id.activity_message_comment_relativeLayout, 1);
        View row = Messages.row(Messages.list(comments), 0);
        assertEquals("How fast?", Messages.text(row, R.id.list_item_message_Message));

        row.findViewById(R.id.tv_go_reply).performClick();
        ReplyCommentActivity reply = AppDriver.follow(comments);
        // Sending with an empty field only shows the prompt toast and keeps the screen open.
        reply.findViewById(R.id.btn_send).performClick();
        assertEquals("Please write a reply", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
        AppDriver.type(reply, R.id.etReplyContent, "Six minutes a km.");
        reply.findViewById(R.id.btn_send).performClick();
        AppDriver.runUntil(reply::isFinishing);
        // A reply from a milestone row is stored in milestoneComments, with replyId 1003 as the
        // asker, not in goalComments.
        JsonObject posted = last("milestoneComments");
        assertEquals(milestoneId, posted.get("milestoneId").getAsLong());
        assertEquals(1002, posted.get("userId").getAsLong());
        assertEquals(1003, posted.get("replyId").getAsLong());
        JsonObject told = last("notifications");
        assertEquals(1003, told.get("userId").getAsLong());
        // The notification points back through containerType "1" and containerId, the milestone's
        // id.
        assertEquals("1", Store.str(told, "containerType"));
        assertEquals(milestoneId, told.get("containerId").getAsLong());

        // the milestone is gone: the reply fails and the screen stays with its text
        store.table("milestones").removeIf(m -> Store.id(m) == milestoneId);
        row.findViewById(R.id.tv_go_reply).performClick();
        ReplyCommentActivity again = AppDriver.follow(comments);
        AppDriver.type(again, R.id.etReplyContent, "Still there?");
        // Resetting the toast shadow lets the wait below see only a toast raised by this send, not
        // an earlier one.
        ShadowToast.reset();
        again.findViewById(R.id.btn_send).performClick();
        AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(again.isFinishing());
        // After a failure, the typed text is still in the field.
        assertEquals("Still there?", Messages.text(again, R.id.etReplyContent));

        // the message was deleted elsewhere meanwhile: deleting fails and the row stays
        store.table("notifications").removeIf(n -> Store.id(n) == asked);
        ShadowToast.reset();
        row.performLongClick();
        Messages.confirmDelete();
        AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(asked, item(comments, 0).getId());
    }

    // ------------------------------------------------------------------ helpers

    /** Scrolls the list from its top to its last row, as a user's swipe does. */
    private static void scrollToEnd(ListView list) {
        // Selecting the top and laying out before jumping to the last row makes every call a real
        // move to the end, including repeated calls once the list is already at its end.
        list.setSelection(0);
        layOut(list);
        list.setSelection(list.getCount() - 1);
        layOut(list);
    }

    private static void layOut(ListView list) {
        // The fixed, exact 720 by 1280 size gives the list the measure and layout pass that a
        // setSelection needs before it takes effect.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** Opens a list from the hub and waits for its rows (at least so many). */
    private static MessageCommentActivity open(NotificationActivity hub, int rowId, int rows) {
        hub.findViewById(rowId).performClick();
        MessageCommentActivity list = AppDriver.follow(hub);
        // The check uses at least so many rows, because one page can hold more than the caller
        // needs.
        AppDriver.runUntil(() -> list.getCommentAdapter().getCount() >= rows);
        return list;
    }

    private static ItemMessage item(MessageCommentActivity comments, int position) {
        // The adapter items are ItemMessage objects, which gives the tests the id and
        // containerName of each row.
        return (ItemMessage) comments.getCommentAdapter().getItem(position);
    }

    private static JsonObject last(String table) {
        List<JsonObject> rows = AppDriver.backend().getStore().table(table);
        // The newest record is the last element of the table list; an empty table makes get(-1)
        // throw IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }
}
