package com.lannovik.guamu.droid.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;
import com.lannovik.guamu.droid.topic.create.TopicCreateActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void topicListFromTopicTab() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        AppDriver.runUntil(() -> main.findViewById(R.id.tvRoastIsHasMessage).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() > 0);
        AppDriver.runFor(300);
        assertEquals(2, list.getListAdapter().getCount());

        // the own anonymous topic first, then Li Wei's with its picture
        View own = row(list, 0);
        assertEquals(View.GONE, own.findViewById(R.id.tvUserNameCategory).getVisibility());
        View other = row(list, 1);
        TextView count = (TextView) other.findViewById(R.id.tvRecommendCnt);
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ivRecommendPraise).getVisibility());

        // praise taken back: the animation runs, then the count falls
        other.findViewById(R.id.llRecommendContaner).performClick();
        AppDriver.runUntil(() -> "0".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, other.findViewById(R.id.ivRecommendNotPraise).getVisibility());

        other.findViewById(R.id.ivUserPicCategory).performClick();
        Intent person = AppDriver.nextStarted(list);
        assertEquals("com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity", person.getComponent().getClassName());
        other.findViewById(R.id.ivImageSingleCategory).performClick();
        assertEquals("com.lannovik.guamu.droid.component.image.viewer.ImageViewerActivity",
                AppDriver.nextStarted(list).getComponent().getClassName());

        list.findViewById(R.id.ivTitleBarRight).performClick();
        Intent create = AppDriver.nextStarted(list);
        assertEquals("1", create.getStringExtra(TopicCategoryActivity.CATEGORY_TYPE_KEY));
    }

    @Test
    public void publishTextTopicFromList() {
        MainTabActivity main = AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() > 0);
        int before = list.getListAdapter().getCount();

        list.findViewById(R.id.ivTitleBarRight).performClick();
        TopicCreateActivity create = AppDriver.follow(list);
        AppDriver.type(create, R.id.etDescription, "Anyone up for a night run around the lake?");
        ((CheckBox) create.findViewById(R.id.cbCreateToic)).setChecked(true);
        create.findViewById(R.id.createTopicTitlebar).findViewById(R.id.ivTitleBarRight).performClick();
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOkBtn).performClick();
        assertTrue(create.isFinishing());

        AppDriver.runUntil(() -> list.getListAdapter().getCount() == before + 1);
        TopicCategory made = (TopicCategory) list.getListAdapter().getItem(0);
        assertEquals("Anyone up for a night run around the lake?", made.getDescription());
        assertEquals("1", made.getAnonymous());
        assertEquals("1003", made.getUserId()); // the author sees his own
    }

    /** The row of the list item at the position (after the list's headers). */
    static View row(TopicCategoryActivity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.lvTopicCategory).findViewById(android.R.id.list);
        int index = position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition();
        return lv.getChildAt(index);
    }
}
