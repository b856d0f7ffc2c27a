package com.lannovik.guamu.droid.user.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.main.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void chooseJobsCity() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        TextView label = (TextView) main.findViewById(R.id.tvCityRecruit);
        label.performClick();
        ChooseCityActivity choose = AppDriver.follow(main);
        // the located city at once, the dictionary's cities from the server
        assertEquals(CityUtils.loadCityInfo().getCity(), ((TextView) choose.findViewById(R.id.tvGps)).getText().toString());
        ListView list = (ListView) choose.findViewById(R.id.lvCityList);
        AppDriver.runUntil(() -> list.getAdapter().getCount() == 6);

        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(main).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(),
                shadowOf(choose).getResultIntent());
        // the jobs tab shows and keeps the choice
        assertEquals("Guangzhou", label.getText().toString());
        assertEquals("Guangzhou", CityUtils.loadCityInfo().getCity());
        assertEquals("3", CityUtils.loadCityInfo().getDictionaryId());
    }
}
