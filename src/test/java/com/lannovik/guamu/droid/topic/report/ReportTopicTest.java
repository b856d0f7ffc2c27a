/*
 * Logs in as seed user 13800000002 (id 1002), opens topic "1" from the roast list, and reports it
 * from the details menu. It first checks that sending with no reason picked is refused on the
 * screen, then that a single row reaches the backend's accuses table with the picked reasons and
 * the trimmed text. The helpers open a list row by index and open the title bar's menu, returning
 * one of its items.
 */
package com.lannovik.guamu.droid.topic.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;
import com.lannovik.guamu.droid.topic.details.TopicDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Reporting someone else's topic (ReportTopicActivity) from its details' menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTopicTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void reportFromTopicMenu() {
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicRoast).performClick();
        TopicCategoryActivity list = AppDriver.follow(main);
        AppDriver.runUntil(() -> list.getListAdapter().getCount() == 2);
        TopicDetailsActivity details = AppDriver.follow(openItem(list, 1));

        // someone else's topic: report (and collect) instead of delete
        TextView report = menuItem(details, R.id.tvFirstItemPop);
        assertEquals(details.getString(R.string.detail_report), report.getText().toString());
        report.performClick();
        // The report item starts ReportTopicActivity from the details screen, so follow takes it
        // from there.
        ReportTopicActivity screen = AppDriver.follow(details);

        // no reason picked: nothing is sent
        screen.findViewById(R.id.tvTitleBarRight).performClick();
        // With no checkbox set, sending only shows a toast and leaves the screen open.
        assertEquals(screen.getString(R.string.info_report_pick_reason), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((CheckBox) screen.findViewById(R.id.cb_report_sales)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_report_fake)).setChecked(true);
        // The counter counts the text as typed: "Copied from an ad" is 17 characters and the two
        // trailing spaces make 19 of 500. The reason that is sent is trimmed back to 17
        // characters.
        AppDriver.type(screen, R.id.etOtherReason, "Copied from an ad  ");
        assertEquals("19/500", ((TextView) screen.findViewById(R.id.tv_font_num)).getText().toString());
        screen.findViewById(R.id.tvTitleBarRight).performClick();
        // A successful send finishes the screen; the success toast is checked only after that.
        AppDriver.runUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.recruit_report_commit_success), ShadowToast.getTextOfLatestToast());

        // Exactly one row is in the store, so the refused attempt stored nothing.
        List<JsonObject> reports = AppDriver.backend().getStore().table("accuses");
        assertEquals(1, reports.size());
        JsonObject sent = reports.get(0);
        assertEquals("1", sent.get("targetId").getAsString());
        assertEquals("3", sent.get("targetType").getAsString()); // topic type 1, plus 2
        // reasonType is the strings of the checked reasons joined by a comma, sales first and then
        // fake.
        assertEquals(screen.getString(R.string.report_sales) + "," + screen.getString(R.string.report_fake),
                sent.get("reasonType").getAsString());
        assertEquals("Copied from an ad", sent.get("reason").getAsString());
        // userId is the reporter, user 1002, not the topic's author.
        assertEquals(1002, sent.get("userId").getAsLong());
    }

    /** Opens the title bar's menu of the details and returns its item. */
    static TextView menuItem(TopicDetailsActivity details, int itemId) {
        details.findViewById(R.id.tbTopicDetail).findViewById(R.id.ivTitleBarRight).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The test fails here if the tap did not show the popup; otherwise the item is looked up
        // in the latest popup's content view.
        assertTrue(menu.isShowing());
        return (TextView) menu.getContentView().findViewById(itemId);
    }

    /** Taps the list's row of the item at the index; returns the list. */
    static TopicCategoryActivity openItem(TopicCategoryActivity list, int index) {
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.lvTopicCategory)
                .findViewById(android.R.id.list);
        // No row view is passed; the index is shifted past the header rows, so index 1 with one
        // header becomes position 2.
        int position = index + lv.getHeaderViewsCount();
        lv.performItemClick(null, position, index);
        return list;
    }
}
