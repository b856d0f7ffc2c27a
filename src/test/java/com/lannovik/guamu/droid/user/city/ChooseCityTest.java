/*
 * Logs in and waits for the jobs tab to list the default city's jobs, then opens the city chooser
 * from the city label and picks the second city. The chooser's result is handed back to the main
 * activity by hand, and the test checks that the label, the saved city info and the job list all
 * switch to the new city.
 */
package com.lannovik.guamu.droid.user.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the jobs' city from the jobs tab's city label, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    /** The session and settings live in singletons that outlast a test's Application. */
    @Before
    public void freshApp() {
        PreferenceHelper.getInstance().clear();
        UserStore.getInstance().logout();
    }

    @Test
    public void chooseJobsCity() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        ListView jobs = ((PullToRefreshListView) main.findViewById(R.id.jobListView)).getRefreshableView();
        // The default city's jobs must load first, so the later wait sees an actual change of
        // city.
        AppDriver.runUntil(() -> jobNames(jobs).contains("Exhibition usher"));
        TextView label = (TextView) main.findViewById(R.id.tvCityRecruit);
        label.performClick();
        ChooseCityActivity choose = AppDriver.follow(main);
        // the located city at once, the dictionary's cities from the server
        assertEquals(CityUtils.loadCityInfo().getCity(), ((TextView) choose.findViewById(R.id.tvGps)).getText().toString());
        ListView list = (ListView) choose.findViewById(R.id.lvCityList);
        // The server sends six cities, and they arrive asynchronously.
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 6);

        // populateItems lays out the rows; the view passed to the click is built fresh from the
        // adapter for position 1.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Robolectric does not pass results between activities by itself, so receiveResult feeds
        // the chooser's result code and intent to main's result handling.
        shadowOf(main).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(),
                shadowOf(choose).getResultIntent());
        // the jobs tab shows and keeps the choice, and lists that city's jobs
        assertEquals("Shanghai", label.getText().toString());
        assertEquals("Shanghai", CityUtils.loadCityInfo().getCity());
        // The choice at position 1 is saved with its dictionary id "2" next to the name.
        assertEquals("2", CityUtils.loadCityInfo().getDictionaryId());
        // The check uses equals, not contains, so the old city's job must be gone.
        AppDriver.runUntil(() -> jobNames(jobs).equals(List.of("Maths tutor")));
    }

    private static List<String> jobNames(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The adapter can still be null before the list is filled. Its count includes header and
        // footer views, so rows leaves them out: with one header, one footer and a count of 4,
        // rows is 2, read from positions 1 and 2.
        int rows = adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            names.add(((Recruit) adapter.getItem(list.getHeaderViewsCount() + i)).getJob_name());
        }
        return names;
    }
}
