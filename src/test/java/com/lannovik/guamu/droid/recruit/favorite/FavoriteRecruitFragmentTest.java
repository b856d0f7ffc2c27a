/*
 * Tests the favourite-jobs page inside the collection screen, opened from the main tab. It waits
 * for the list, checks its order and the first row's state, and removes one favourite through a
 * long press and a confirm dialog. The removal is checked both in the adapter and in the backend
 * store's "collects" table. Then it opens the remaining job, un-collects it on its detail screen
 * and hands a result back, so the page reloads empty. Two helpers find the page among the screen's
 * fragments and read job names from its adapter.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.user.my.collection.MyCollectionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Favourite jobs (J16), the first page of "my collection" from the me tab, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteRecruitFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void favouriteJobsFromMeTabAndRemoveOne() {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.mMeMyCollectionView).performClick();
        MyCollectionActivity collection = AppDriver.follow(main);
        // The lookup needs the fragment to be attached; if it is not, fragment() fails the test
        // with an AssertionError.
        FavoriteRecruitFragment favourites = fragment(collection);
        // The wait only asks for some rows; the exact list is asserted right after.
        AppDriver.runUntil(() -> favourites.getAdapter().getCount() > 0);
        // the last collected first
        assertEquals(List.of("Data entry clerk", "Barista assistant"), names(favourites));
        ListView list = Jobs.list(favourites.getView(), R.id.jobListView);
        assertEquals("Hiring", ((TextView) Jobs.row(list, 0).findViewById(R.id.tv_publish_state)).getText().toString());

        // a long press asks, then the job leaves the favourites
        int at = list.getHeaderViewsCount();
        // The listener is called directly instead of simulating a touch, so it needs the row view,
        // the position and the id the list reports for that position.
        list.getOnItemLongClickListener().onItemLongClick(list, Jobs.row(list, 0), at, list.getItemIdAtPosition(at));
        // The dialog is found by its cancel button's id and confirmed with its OK button.
        Jobs.dialogWith(R.id.tvCancelBtn).findViewById(R.id.tvOkBtn).performClick();
        AppDriver.runUntil(() -> favourites.getAdapter().getCount() == 1);
        assertEquals(List.of("Barista assistant"), names(favourites));
        Store store = AppDriver.backend().getStore();
        // After the removal, the store holds no "collects" row for job 6 whose userId is "1001".
        assertNull(store.where("collects", "job_id", "6").stream()
                .filter(c -> "1001".equals(Store.str(c, "userId"))).findFirst().orElse(null));

        // a row opens its job; taken out of the favourites there, the return empties the list
        Jobs.click(list, 0);
        // The row starts its detail screen for a result, so the test takes the pending intent from
        // Robolectric's shadow and starts that screen itself. The intent carries job "2".
        Intent intent = shadowOf(collection).peekNextStartedActivityForResult().intent;
        assertEquals("2", intent.getStringExtra("keyActivityJobID"));
        RecruitDetailActivity detail = AppDriver.start(intent);
        // Clicking before "Collected" appears could act on a screen that has not loaded its state
        // yet.
        AppDriver.runUntil(() -> "Collected".equals(((TextView) detail.findViewById(R.id.tvCollect)).getText().toString()));
        detail.findViewById(R.id.tvCollect).performClick();
        AppDriver.runUntil(() -> "Collect".equals(((TextView) detail.findViewById(R.id.tvCollect)).getText().toString()));
        detail.finish();
        // The result goes back to the collection screen by hand, as RESULT_CANCELED with no data;
        // the page must still reload and lose the job.
        shadowOf(collection).receiveResult(intent, Activity.RESULT_CANCELED, null);
        AppDriver.runUntil(() -> favourites.getAdapter().getCount() == 0);
        // Once the adapter has no rows, the list's empty view is visible.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
    }

    /**
     * Returns the first FavoriteRecruitFragment among the fragments the manager holds.
     */
    static FavoriteRecruitFragment fragment(MyCollectionActivity collection) {
        for (Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoriteRecruitFragment) {
                return (FavoriteRecruitFragment) f;
            }
        }
        throw new AssertionError("no favourite jobs page");
    }

    /**
     * Names come from the adapter, not the row views, so rows that are not laid out still count.
     * Each item is cast to Recruit.
     */
    static List<String> names(FavoriteRecruitFragment favourites) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < favourites.getAdapter().getCount(); i++) {
            names.add(((Recruit) favourites.getAdapter().getItem(i)).getJob_name());
        }
        return names;
    }
}
