/*
 * Logs in as seed user 13800000003, opens the second row of the roast list (topic "1"), collects
 * it through the details menu, and then checks that the topic page of the collection screen lists
 * exactly that topic. The favourite can only appear there because the collect step succeeded on
 * the same backend.
 */
package com.lannovik.guamu.droid.topic.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.TopicCategory;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;
import com.lannovik.guamu.droid.topic.details.TopicDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Collecting a topic from its details' menu, and finding it among the favourite topics
 * (FavoriteTopicFragment) in "my collection" of the me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTopicTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void collectThenFindInMyCollection() {
        MainTabActivity main = AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() == 2);
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.lvTopicCategory)
                .findViewById(android.R.id.list);
        // No row view is passed; the position is adapter index 1 plus the header count.
        lv.performItemClick(null, lv.getHeaderViewsCount() + 1, 1);
        TopicDetailsActivity details = AppDriver.follow(list);
        // The details show the topic's author, who is not the current user, so the menu offers
        // collect as its second item.
        assertEquals("Li Wei", ((TextView) details.findViewById(R.id.tvContactName)).getText().toString());

        details.findViewById(R.id.tbTopicDetail).findViewById(R.id.ivTitleBarRight).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView collect = (TextView) menu.getContentView().findViewById(R.id.tvSecondItemPop);
        assertEquals(details.getString(R.string.detail_collect), collect.getText().toString());
        collect.performClick();
        // The collect call answers asynchronously, so success is recognised by waiting for the
        // toast text.
        AppDriver.runUntil(() -> details.getString(R.string.recruit_fine_favorite_success)
                .equals(ShadowToast.getTextOfLatestToast()));

        // The collection entry is on the main activity, so the collection screen is followed from
        // main, not from the details.
        main.findViewById(R.id.mMeMyCollectionView).performClick();
        FragmentActivity collection = AppDriver.follow(main);
        ((ViewPager) collection.findViewById(R.id.collectionViewPager)).setCurrentItem(1);
        // The looper has to run after the switch to page 1 before that page's fragment can be
        // found in the fragment manager.
        AppDriver.runFor(200);
        // The loop keeps the last FavoriteTopicFragment it finds. If none is attached, favorites
        // stays null and the wait below throws a NullPointerException.
        FavoriteTopicFragment favorites = null;
        for (Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteTopicFragment) {
                favorites = (FavoriteTopicFragment) f;
            }
        }
        // The lambda needs an effectively final variable, and favorites is reassigned inside the
        // loop.
        FavoriteTopicFragment shown = favorites;
        AppDriver.runUntil(() -> shown.getListAdapter().getCount() == 1);
        // The single favourite must be topic "1" with its seeded description.
        TopicCategory item = (TopicCategory) shown.getListAdapter().getItem(0);
        assertEquals("1", item.getId());
        assertEquals("Which cafe near Wudaokou is best for studying?", item.getDescription());
    }
}
