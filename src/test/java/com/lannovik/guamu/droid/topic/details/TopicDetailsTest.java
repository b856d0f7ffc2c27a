/*
 * Logs in as seed user 13800000001, opens topic "1" from the roast list, and checks its details
 * screen against the backend's seeded data and store. The single test runs in a fixed order: the
 * counts at each step (one comment, one praise) depend on what the step before left behind. The
 * static helpers find list rows by adapter index and convert it to a ListView position by adding
 * the header count. They scroll first where a row's view is needed, because a ListView only has
 * child views for the rows that are visible.
 */
package com.lannovik.guamu.droid.topic.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Comment;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A topic's details (TopicDetailsActivity) opened from its category list: comments, praise, reply,
 * deleting one's own comment, and the owner's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailsTest {

    /**
     * The backend is reached through AppDriver before the test and stopped through it afterwards,
     * so the new comment and the deleted topic stay in the store until the class ends.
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
    public void commentPraiseReplyAndDeleteOwnTopic() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        // The roast category is seeded with two topics, and the list loads asynchronously, so the
        // test waits for the count.
        AppDriver.runUntil(() -> list.getListAdapter().getCount() == 2);
        // openItem returns the list itself, so follow picks up the details activity that the tap
        // started from it.
        TopicDetailsActivity details = AppDriver.follow(openItem(list, "1"));

        // the comment and who praised it
        AppDriver.runUntil(() -> details.getAdapter().getCount() == 1);
        TextView names = (TextView) details.findViewById(R.id.tvRecommenderNames);
        AppDriver.runUntil(() -> "Zhang Min".equals(names.getText().toString()));
        TextView praises = (TextView) details.findViewById(R.id.tvRecommendCnt);
        TextView comments = (TextView) details.findViewById(R.id.tvCommentCnt);
        assertEquals("1", comments.getText().toString());

        // Tapping the praise header adds the current user's praise: the count goes from 1 to 2,
        // and the user's name is appended after the earlier praiser's.
        details.findViewById(R.id.llPraiseHeader).performClick();
        AppDriver.runUntil(() -> "2".equals(praises.getText().toString()));
        assertEquals("Zhang Min, Li Wei", names.getText().toString());

        // a reply to Zhang Min's comment: send is enabled by the text
        ListView lv = listOf(details);
        // Tapping a comment's text turns the input into a reply to that comment's author, which
        // the hint then names.
        commentRow(lv, 0).findViewById(R.id.tvCommentContent).performClick();
        EditText input = (EditText) details.findViewById(R.id.etAddComment);
        assertEquals("Reply to Zhang Min", input.getHint().toString());
        assertFalse(details.findViewById(R.id.btnAddComment).isEnabled());
        input.setText("Thanks, I will try it");
        assertTrue(details.findViewById(R.id.btnAddComment).isEnabled());
        details.findViewById(R.id.btnAddComment).performClick();
        // Once the reply is sent, the adapter grows to two comments, the counter follows, and the
        // input is cleared.
        AppDriver.runUntil(() -> details.getAdapter().getCount() == 2);
        assertEquals("2", comments.getText().toString());
        assertEquals("", input.getText().toString());
        // Both rows for topic "1" are in the store, and the reply is the second in storage order;
        // 1002 is the replyId the test expects for a reply to the seeded comment.
        List<JsonObject> stored = AppDriver.backend().getStore().where("topicComments", "topicId", "1");
        assertEquals(2, stored.size());
        assertEquals(1002, stored.get(1).get("replyId").getAsLong());

        // the own comment is deleted after the confirmation
        int row = lv.getHeaderViewsCount();
        // The long-click listener is called directly, with position and id both equal to the
        // header count, which is the first comment row (with one header, that is 1). Index 0 holds
        // the new reply here: after it is deleted, the item that remains is the seeded comment.
        lv.getOnItemLongClickListener().onItemLongClick(lv, commentRow(lv, 0), row, row);
        // The long click only opens a confirmation dialog; the deletion happens when its OK button
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        AppDriver.runUntil(() -> details.getAdapter().getCount() == 1);
        assertEquals("1", comments.getText().toString());
        assertEquals("Zhang Min", ((Comment) details.getAdapter().getItem(0)).getUserName());

        // the owner's menu: delete; the list reloads without it
        details.findViewById(R.id.tbTopicDetail).findViewById(R.id.ivTitleBarRight).performClick();
        // The title bar's menu is a PopupWindow, so it is fetched through the application's shadow
        // as the latest popup shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView first = (TextView) menu.getContentView().findViewById(R.id.tvFirstItemPop);
        // For the topic's owner, the first menu item is delete.
        assertEquals(details.getString(R.string.detail_delete), first.getText().toString());
        first.performClick();
        // The test waits first for the details screen to finish and then for the list count, since
        // the list reloads after the details close; topic "3" is the one left of the two.
        AppDriver.runUntil(details::isFinishing);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() == 1);
        assertEquals("3", ((TopicCategory) list.getListAdapter().getItem(0)).getId());
    }

    /** The comment's row, scrolled into view as a user does. */
    static View commentRow(ListView lv, int index) {
        // setSelection brings the row into view, and runFor(200) lets layout build its view.
        // getChildAt counts only visible children, so the first visible position is subtracted:
        // with one header, index 0 and first visible 0, the child is 1.
        lv.setSelection(lv.getHeaderViewsCount() + index);
        AppDriver.runFor(200);
        return lv.getChildAt(lv.getHeaderViewsCount() + index - lv.getFirstVisiblePosition());
    }

    static ListView listOf(TopicDetailsActivity details) {
        return (ListView) details.findViewById(R.id.lvTopicDetail).findViewById(android.R.id.list);
    }

    /** Taps the list's row of the topic with the id; returns the list. */
    static TopicCategoryActivity openItem(TopicCategoryActivity list, String id) {
        // Adapter indexes exclude header rows, while ListView positions include them: with one
        // header, item 2 is position 3. An id that is not in the list fails the test with an
        // AssertionError instead of returning.
        ListView lv = (ListView) list.findViewById(R.id.lvTopicCategory).findViewById(android.R.id.list);
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (id.equals(((TopicCategory) list.getListAdapter().getItem(i)).getId())) {
                int position = i + lv.getHeaderViewsCount();
                lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, i);
                return list;
            }
        }
        throw new AssertionError("no topic " + id + " in the list");
    }
}
