package com.lannovik.guamu.droid.topic.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The topic lists (TopicCategoryActivity): a category from the topic tab, and "my trends" from the
 * me tab, through the backend stand-in. Seed: topic 1 (Li Wei, type 1, one picture, praised by
 * Zhang Min), 2 (Zhang Min, type 2), 3 (Zhang Min, type 1, anonymous).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void categoryFromTopicTab() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        // Li Wei's topic is new to her: the category is marked
        AppDriver.runUntil(() -> main.findViewById(R.id.tvRoastIsHasMessage).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvYouthIsHasMessage).getVisibility());
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() > 0);
        AppDriver.runFor(300);
        assertEquals(2, list.getListAdapter().getCount());

        // her own anonymous topic first, masked; then Li Wei's, with its picture
        View own = row(list, 0);
        assertEquals(View.GONE, own.findViewById(R.id.tvUserNameCategory).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.ivMaskNameCategory).getVisibility());
        View other = row(list, 1);
        assertEquals("Li Wei", ((TextView) other.findViewById(R.id.tvUserNameCategory)).getText().toString());
        TextView count = (TextView) other.findViewById(R.id.tvRecommendCnt);
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ivRecommendPraise).getVisibility());

        // her praise taken back: the animation runs, then the count falls
        other.findViewById(R.id.llRecommendContaner).performClick();
        AppDriver.runUntil(() -> "0".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, other.findViewById(R.id.ivRecommendNotPraise).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.ivRecommendPraise).getVisibility());

        // the portrait opens the person, the picture the viewer; an anonymous portrait nothing
        own.findViewById(R.id.ivUserPicCategory).performClick();
        assertNull(AppDriver.nextStarted(list));
        other.findViewById(R.id.ivUserPicCategory).performClick();
        assertEquals("com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity",
                AppDriver.nextStarted(list).getComponent().getClassName());
        other.findViewById(R.id.ivImageSingleCategory).performClick();
        assertEquals("com.lannovik.guamu.droid.component.image.viewer.ImageViewerActivity",
                AppDriver.nextStarted(list).getComponent().getClassName());

        // "+" publishes in this category
        list.findViewById(R.id.ivTitleBarRight).performClick();
        Intent create = AppDriver.nextStarted(list);
        assertEquals("com.lannovik.guamu.droid.topic.create.TopicCreateActivity", create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra(TopicCategoryActivity.CATEGORY_TYPE_KEY));
    }

    @Test
    public void myTrendsFromMeTab() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        AppDriver.runUntil(() -> "2".equals(((TextView) main.findViewById(R.id.tvTrendsCnt)).getText().toString()));
        main.findViewById(R.id.myTrends).performClick();
        TopicCategoryActivity trends = AppDriver.follow(main);
        AppDriver.runUntil(() -> trends.getListAdapter().getCount() == 2);
        // her topics of every category, the anonymous one too, each with its category
        assertEquals("3", ((TopicCategory) trends.getListAdapter().getItem(0)).getId());
        assertEquals("2", ((TopicCategory) trends.getListAdapter().getItem(1)).getId());
        AppDriver.runFor(300);
        assertEquals(trends.getString(R.string.topic_youth),
                ((TextView) row(trends, 1).findViewById(R.id.tvTypeCategory)).getText().toString());
        // nothing to publish from here
        assertEquals(View.GONE, trends.findViewById(R.id.ivTitleBarRight).getVisibility());
    }

    @Test
    public void touristIsAskedToLogIn() {
        // no one logged in (the session of an earlier test in this JVM is ended)
        UserStore.getInstance().logout();
        LoginActivity login = AppDriver.start(LoginActivity.class);
        login.findViewById(R.id.ivLoginBrowse).performClick();
        MainTabActivity main = AppDriver.follow(login);
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() == 2);

        list.findViewById(R.id.ivTitleBarRight).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(list.getString(R.string.btn_login_enroll),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());
        assertNull(AppDriver.nextStarted(list));

        AppDriver.runFor(300);
        row(list, 1).findViewById(R.id.llRecommendContaner).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(list).getComponent().getClassName());
    }

    /** The row of the list item at the position (after the list's headers), shown on the screen. */
    static View row(Activity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.lvTopicCategory).findViewById(android.R.id.list);
        int index = position + lv.getHeaderViewsCount();
        if (index < lv.getFirstVisiblePosition() || index > lv.getLastVisiblePosition()) {
            lv.setSelection(index);
            AppDriver.runFor(100);
        }
        return lv.getChildAt(index - lv.getFirstVisiblePosition());
    }
}
