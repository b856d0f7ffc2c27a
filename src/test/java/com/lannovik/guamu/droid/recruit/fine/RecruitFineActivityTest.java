/*
 * Tests the swipe cards of top-pick jobs. The first test logs in and opens the cards from the main
 * tab. It checks the card order and counter, dismisses the first-use mask, collects a card by
 * button, ignores one and collects one by dragging. From the empty view it opens the collection,
 * then reloads a review deck. The second test opens the screen directly after Jobs.startCity, with
 * no login. Collecting by button or right drag there opens the login screen and leaves the deck as
 * it was, while left swipes still go through. The row helper checks each action in the backend
 * store.
 */
package com.lannovik.guamu.droid.recruit.fine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.user.my.collection.MyCollectionActivity;
import com.lannovik.guamu.droid.widget.SwipeLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe cards of the jobs tab's top picks (J4), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitFineActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void collectAndIgnoreCardsThenReview() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.finejob).performClick();
        RecruitFineActivity fine = AppDriver.follow(main);
        // The card layout becomes visible only after loading, so names and the counter are read
        // after this wait.
        AppDriver.runUntil(() -> fine.findViewById(R.id.llRecruitFineLayout).getVisibility() == View.VISIBLE);
        // the city's jobs still hiring that Li Wei has not collected, nearest first
        assertEquals(List.of("Flyer handout", "Weekend waiter", "Exhibition usher"), names(fine));
        TextView count = (TextView) fine.findViewById(R.id.tvRecruitFineCount);
        // The counter drops as cards are handled: "2" here, "1" after the collect below, then
        // hidden after the ignore.
        assertEquals("2", count.getText().toString());
        assertTrue(AppDriver.visibleText(fine).contains("Flyer handout"));

        // the first-use mask goes on a tap, for good
        View mask = fine.findViewById(R.id.ivRecruitFineMask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        assertEquals(View.GONE, mask.getVisibility());
        // The dismissal is stored in AppSettings, which is why the review deck later opens without
        // the mask.
        assertFalse(AppSettings.getInstance().isRecruitFineMask());

        fine.findViewById(R.id.btnRecruitFineAddFavorite).performClick();
        // The counter, the toast and the store row are checked separately, since each may update
        // at a different moment.
        AppDriver.runUntil(() -> "1".equals(count.getText().toString()));
        AppDriver.runUntil(() -> "Added to favorites".equals(ShadowToast.getTextOfLatestToast()));
        // The button collected job 4, so the store now holds a "collects" row for it.
        assertNotNull(row("collects", "4"));

        // a left drag ignores the next card
        drag(fine, -0.6f);
        // The counter is hidden once a single card is left.
        AppDriver.runUntil(() -> count.getVisibility() == View.GONE);
        // A left drag records an "ignores" row for job 5, not a "collects" row.
        AppDriver.runUntil(() -> row("ignores", "5") != null);

        // a right drag collects the last one: the empty view
        drag(fine, 0.6f);
        // Handling the last card shows the empty container. The right drag's collect is stored for
        // job 1, and the ignored job 5 still has no collect.
        AppDriver.runUntil(() -> fine.findViewById(R.id.llRecruitFineEmptyContainer).getVisibility() == View.VISIBLE);
        AppDriver.runUntil(() -> row("collects", "1") != null);
        assertNull(row("collects", "5"));

        fine.findViewById(R.id.btnRecruitFineEmptyViewFavorite).performClick();
        // nextStarted reads the launched intent; the collection screen itself is not run here.
        assertEquals(MyCollectionActivity.class.getName(), AppDriver.nextStarted(fine).getComponent().getClassName());

        fine.findViewById(R.id.btnRecruitFineEmptyViewReview).performClick();
        // The review button finishes this screen and starts a new one, which is followed as
        // review.
        assertTrue(fine.isFinishing());
        RecruitFineActivity review = AppDriver.follow(fine);
        AppDriver.runUntil(() -> review.findViewById(R.id.llRecruitFineLayout).getVisibility() == View.VISIBLE);
        // the collected jobs are gone; the mask stays away
        assertEquals(List.of("Weekend waiter"), names(review));
        assertEquals(View.GONE, review.findViewById(R.id.ivRecruitFineMask).getVisibility());

        // a card opens its job
        ((SwipeLayout) review.findViewById(R.id.slRecruitFindSwipeLayout)).getCurrentView()
                .findViewById(R.id.llRecruitFineContainer).performClick();
        Intent detail = AppDriver.nextStarted(review);
        assertEquals("5", detail.getStringExtra("keyActivityJobID"));
    }

    @Test
    public void touristIsAskedToLogInToCollect() {
        Jobs.startCity();
        RecruitFineActivity fine = AppDriver.start(RecruitFineActivity.class);
        AppDriver.runUntil(() -> fine.findViewById(R.id.llRecruitFineLayout).getVisibility() == View.VISIBLE);
        // With no login, the deck holds five cards.
        assertEquals(5, fine.getAdapter().getCount());

        fine.findViewById(R.id.btnRecruitFineAddFavorite).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(fine).getComponent().getClassName());
        drag(fine, 0.6f);
        // A fixed wait instead of runUntil, because the expected outcome is that nothing in the
        // deck changes.
        AppDriver.runFor(500);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(fine).getComponent().getClassName());
        assertEquals(5, fine.getAdapter().getCount());
        assertEquals("3", ((TextView) fine.findViewById(R.id.tvRecruitFineCount)).getText().toString());

        // left swipes need no login; the empty view's favourites do
        for (int i = 0; i < 5; i++) {
            fine.findViewById(R.id.btnRecruitFineNotInterest).performClick();
            AppDriver.runFor(400);
        }
        assertEquals(View.VISIBLE, fine.findViewById(R.id.llRecruitFineEmptyContainer).getVisibility());
        // Once the deck is empty, its favourites button also sends a tourist to the login screen.
        fine.findViewById(R.id.btnRecruitFineEmptyViewFavorite).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(fine).getComponent().getClassName());
    }

    /** Drags the top card sideways by the share of its width (negative: to the left), and lets go. */
    static void drag(RecruitFineActivity fine, float share) {
        SwipeLayout swipe = (SwipeLayout) fine.findViewById(R.id.slRecruitFindSwipeLayout);
        // The drag starts at the layout's centre. For example, width 1000 and share -0.6: down at
        // 500, move to 200, then to -100, up at -100.
        float x = swipe.getWidth() / 2f;
        float y = swipe.getHeight() / 2f;
        float dx = swipe.getWidth() * share;
        // All four events use t as their gesture's down time, with event times 50 ms apart, as
        // MotionEvent expects for one gesture.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The halfway move lets the layout see motion before the final position.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * Names come from the adapter, so every dealt card counts, not only the top one.
     */
    static List<String> names(RecruitFineActivity fine) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fine.getAdapter().getCount(); i++) {
            names.add(((Recruit) fine.getAdapter().getItem(i)).getJob_name());
        }
        return names;
    }

    /** Li Wei's row of the backend table for the job, or null. */
    static Object row(String table, String jobId) {
        // Job rows in the table can belong to any user, so they are filtered to userId "1001". The
        // helper returns null when there is none, so tests use it both for presence and for
        // absence.
        Store store = AppDriver.backend().getStore();
        return store.where(table, "job_id", jobId).stream()
                .filter(o -> "1001".equals(Store.str(o, "userId"))).findFirst().orElse(null);
    }
}
