/*
 * Shows three pictures of one goal in the picture viewer and saves them. A goal with three
 * pictures is put straight into the backend store. The test logs in and opens the dream feed, taps
 * the second cell of the goal's picture grid, and checks the pager's position and label. It then
 * long-presses pages to save the photo once, to save it a second time and to save the GIF, and to
 * cancel. Each save is checked by counting files in the guamu folder on external storage and
 * reading back the file named in the toast.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.goal.dream.DreamActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.widget.GifView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * The picture viewer (ImageViewerActivity), from a goal's picture grid on the dream feed, through
 * the backend stand-in: three pictures, the second a GIF.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /** A 1x1 GIF. */
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, (byte) 0x80, 0x00,
            0x00, 0x00, 0x00, 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x21, (byte) 0xf9, 0x04, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x2c, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x02, 0x44, 0x01, 0x00, 0x3b};

    /**
     * One backend serves the whole class and is stopped in stopBackend.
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
    public void pagesGifAndSave() {
        Store s = AppDriver.backend().getStore();
        // Serves the GIF bytes under the name "dance" with the image/gif type.
        s.putPicture("dance", GIF, "image/gif");
        JsonArray pictures = new JsonArray();
        pictures.add(picture("dish.png", s.pictureUrl("goal1")));
        // The middle picture is the one of type ".gif", and page 1 is later expected to hold a
        // GifView.
        pictures.add(picture(".gif", s.pictureUrl("dance")));
        pictures.add(picture("run.png", s.pictureUrl("goal2")));
        JsonObject goal = new JsonObject();
        goal.addProperty("creatorId", 1003);
        goal.addProperty("title", "Learn to dance");
        goal.addProperty("description", "Three pictures");
        goal.addProperty("tag", "life");
        goal.addProperty("startDate", "2016-06-01 00:00:00");
        goal.addProperty("endDate", "2016-12-01 00:00:00");
        goal.addProperty("createTime", "2016-06-01 08:00:00");
        goal.addProperty("state", 0);
        goal.add("pictures", pictures);
        // The goal goes straight into the store's goals, so the feed loads it from the backend.
        s.insert("goals", goal);

        // Logs in as a user other than the goal's creator, 1003.
        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        main.findViewById(R.id.topicDream).performClick();
        DreamActivity dream = AppDriver.follow(main);
        ListView feed = (ListView) dream.findViewById(R.id.ptrEventListView).findViewById(android.R.id.list);
        // Waits until the feed has loaded four items, then runs another 300 ms so its rows are
        // laid out.
        AppDriver.runUntil(() -> dream.getAdapter().getCount() == 4);
        AppDriver.runFor(300);
        // the new goal's grid, its second cell
        View row = feed.getChildAt(feed.getHeaderViewsCount() - feed.getFirstVisiblePosition());
        ViewGroup grid = (ViewGroup) row.findViewById(R.id.gvDreamListItem);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        ImageViewerActivity viewer = AppDriver.follow(dream);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
        TextView label = (TextView) viewer.findViewById(R.id.viewpager_tvPositionLabel);
        AppDriver.runFor(300);
        // The viewer opens on the tapped picture, index 1; the label counts from 1, so it shows
        // "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", label.getText().toString());
        // the GIF plays in a GifView, the others are photos
        GifView gif = (GifView) page(pager, 1).findViewById(R.id.gifview);
        assertTrue(page(pager, 0) instanceof PhotoView);

        pager.setCurrentItem(2);
        AppDriver.runFor(300);
        assertEquals("3/3", label.getText().toString());
        PhotoView photo = (PhotoView) page(pager, 2);
        // Waits for the loading bar to hide, so that the photo is loaded before the long press.
        AppDriver.runUntil(() -> !viewer.progressBar.isShown());

        // a long press offers to save: the photo is saved once
        File dir = new File(Environment.getExternalStorageDirectory(), "guamu");
        // The folder may not exist before the first save, so it then counts as empty.
        int before = dir.exists() ? dir.list().length : 0;
        longPress(photo);
        popup().findViewById(R.id.save).performClick();
        AppDriver.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(viewer.getString(R.string.save_success)));
        assertEquals(before + 1, dir.list().length);
        // The toast is the save_success text followed by the saved path; cutting off the prefix
        // leaves the path.
        String saved = String.valueOf(ShadowToast.getTextOfLatestToast()).substring(viewer.getString(R.string.save_success).length());
        assertTrue(saved, new File(saved).length() > 0);
        assertTrue(saved, saved.endsWith(".jpg"));
        longPress(photo);
        popup().findViewById(R.id.save).performClick();
        // Saving the same picture a second time only shows the hadsaved toast.
        assertEquals(viewer.getString(R.string.hadsaved), ShadowToast.getTextOfLatestToast());

        // the GIF is saved as one, its bytes as served
        pager.setCurrentItem(1);
        AppDriver.runFor(300);
        gif.performLongClick();
        popup().findViewById(R.id.save).performClick();
        AppDriver.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".gif"));
        File savedGif = new File(String.valueOf(ShadowToast.getTextOfLatestToast())
                .substring(viewer.getString(R.string.save_success).length()));
        // The GIF is written with the bytes served, so its length matches the array.
        assertEquals(GIF.length, savedGif.length());
        // "cancel" saves nothing
        int count = dir.list().length;
        pager.setCurrentItem(0);
        AppDriver.runFor(300);
        longPress(page(pager, 0));
        popup().findViewById(R.id.cancel).performClick();
        AppDriver.runFor(300);
        // Choosing cancel in the popup adds no file.
        assertEquals(count, dir.list().length);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject picture(String type, String url) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("resourceUrl", url);
        p.addProperty("previewUrl", url);
        return p;
    }

    /** The pager's page of the position (the adapter's views are the pages). */
    static View page(ViewPager pager, int position) {
        // Pager children are not kept in page order, so each one's position is read from the
        // private position field of ViewPager.LayoutParams by reflection.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            try {
                java.lang.reflect.Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
                f.setAccessible(true);
                if (f.getInt(child.getLayoutParams()) == position) {
                    return child;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // No child holds the position, for example a page that was never created.
        throw new AssertionError("no page " + position);
    }

    /** A finger held on the view past the long-press time, as PhotoView's gestures read it. */
    static void longPress(View view) {
        // Down and up are sent at the same point; the 1000 ms run between them lets the long-press
        // timeout pass, so the gesture counts as a long press.
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppDriver.runFor(1000);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static View popup() {
        // Returns the content of the most recently shown PopupWindow, the save and cancel popup
        // opened by the long press.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
