/*
 * Logs in a seeded user, stores one favourite job and one favourite topic through the app's own
 * REST services, then opens my collection from the main screen and checks that both show up under
 * two tabs titled Jobs and Topics. The two success callbacks set flags in a shared array that
 * runUntil waits on, and either failure callback fails the test with the server's message. The
 * class has a single test and no per-test reset.
 */
package com.lannovik.guamu.droid.user.my.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My collection from the me tab: the favourite jobs and the favourite topics, each in its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Test
    public void favouriteJobsAndTopicsFromTheMeTab() {
        MainTabActivity main = AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        // Chen Jie keeps a job and a topic, as the job and topic screens do
        String token = UserStore.getInstance().getToken();
        // A final array lets the anonymous callbacks set the flags: index 0 is the job, index 1
        // the topic.
        boolean[] kept = new boolean[2];
        Recruit job = new Recruit();
        job.setJob_id("2");
        RestClient.getRecruitApiService(token).addFavorite(job, new CallbackAdapter<ResponseState>() {
            @Override
            public void onSuccess(ResponseState response) {
                kept[0] = true;
            }

            @Override
            public void onFailure(NetworkError error) {
                // Any failure ends the test at once, carrying the error's message.
                throw new AssertionError(error.getMessage());
            }
        });
        RequestCollection topic = new RequestCollection();
        topic.setTargetId("2");
        topic.setTargetType("2");
        RestClient.getTopicApiService(token).changeCollection(topic, new CallbackAdapter<ResponseWithId>() {
            @Override
            public void onSuccess(ResponseWithId response) {
                kept[1] = true;
            }

            @Override
            public void onFailure(NetworkError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        // Both requests must have been answered before the collection screen opens, or its lists
        // could load without them.
        AppDriver.runUntil(() -> kept[0] && kept[1]);

        // The collection entry is found among the main activity's views directly, without first
        // clicking the me tab.
        main.findViewById(R.id.mMeMyCollectionView).performClick();
        MyCollectionActivity collection = AppDriver.follow(main);
        AppDriver.runUntil(() -> AppDriver.visibleText(collection).contains("Barista assistant")
                && AppDriver.visibleText(collection).contains("Training plan for a first marathon, any tips?"));
        String text = AppDriver.visibleText(collection);
        // The tab titles appear in order in the visible text, and the whole text serves as the
        // failure message.
        assertTrue(text, text.contains("Jobs\nTopics\n"));

        ViewPager pager = (ViewPager) collection.findViewById(R.id.collectionViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Topics", pager.getAdapter().getPageTitle(1).toString());
    }
}
