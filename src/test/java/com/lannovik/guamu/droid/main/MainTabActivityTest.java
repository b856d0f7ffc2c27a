/*
 * Checks how the main tabs route the me tab by session: for a tourist it starts the login screen
 * and keeps the jobs tab selected, and once that login is done the me tab opens in place. For a
 * logged-in user, a notification put in the backend must turn on the message marks. The backend
 * runs for the whole class while the app is reset before each test, so one test's login does not
 * carry into the next.
 */
package com.lannovik.guamu.droid.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.user.login.LoginActivity;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The main tabs: a tourist's "me" tab asks to log in, and the login returns to the tabs; a user's
 * tabs show the marks of what is new for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppDriver.backend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.backend().stop();
    }

    @Before
    public void freshApp() {
        AppDriver.resetApp();
    }

    @Test
    public void theTouristsMeTabAsksToLogIn() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        // The browse button enters without an account, so the session is a tourist's.
        login.findViewById(R.id.ivLoginBrowse).performClick();
        MainTabActivity main = AppDriver.follow(login);
        assertTrue(UserStore.getInstance().isTourist());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);

        main.findViewById(R.id.rbMe).performClick();
        // The tap starts the login screen but does not switch tabs: the radio button and the pager
        // both stay on the jobs tab.
        Intent asked = AppDriver.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.rbRecruit)).isChecked());
        assertEquals(MainTabActivity.TAB_RECRUIT, pager.getCurrentItem());

        // logging in there goes back to these tabs, rebuilt for the user
        LoginActivity over = AppDriver.start(asked);
        AppDriver.type(over, R.id.etPhoneNo, "13800000001");
        AppDriver.type(over, R.id.etPassword, AppDriver.PASSWORD);
        over.findViewById(R.id.btnLogin).performClick();
        AppDriver.runUntil(over::isFinishing);
        // The login only finishes: no new main screen is started, and the settings flag for going
        // on to the main tabs reads false.
        assertNull(AppDriver.nextStarted(over));
        assertFalse(AppSettings.getInstance().isGotoMainTabActivity());

        main.findViewById(R.id.rbMe).performClick();
        // Now logged in, the same tap starts nothing and the pager moves to the me tab, where the
        // user's name loads later.
        assertNull(AppDriver.nextStarted(main));
        assertEquals(MainTabActivity.TAB_ME, pager.getCurrentItem());
        TextView name = (TextView) main.findViewById(R.id.mMeMyNameTextView);
        AppDriver.runUntil(() -> "Li Wei".equals(name.getText().toString()));

        // a new intent for the jobs tab, as the contacts import sends, goes back to it
        main.onNewIntent(new Intent().putExtra(MainTabActivity.EXTRA_INIT_TAB, MainTabActivity.TAB_RECRUIT));
        assertEquals(MainTabActivity.TAB_RECRUIT, pager.getCurrentItem());
    }

    @Test
    public void theMarksShowWhatIsNewForTheUser() {
        // An unread (state 0) notification of category 2 for user 1002 from user 1001, put
        // straight into the store before that user logs in.
        JsonObject unread = new JsonObject();
        unread.addProperty("userId", 1002);
        unread.addProperty("category", 2);
        unread.addProperty("actorId", 1001);
        unread.addProperty("state", 0);
        AppDriver.backend().getStore().insert("notifications", unread);

        MainTabActivity main = AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        View badge = main.findViewById(R.id.ivHasMessage);
        AppDriver.runUntil(() -> badge.getVisibility() == View.VISIBLE);

        // others' goals and topics in their categories; the user's own topic is no news
        View dream = main.findViewById(R.id.tvDreamIsHasMessage);
        AppDriver.runUntil(() -> dream.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvRoastIsHasMessage).getVisibility());
        // The marks left off are INVISIBLE, not GONE, so each keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvYouthIsHasMessage).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvGraduateIsHasMessage).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvRecreationIsHasMessage).getVisibility());
    }
}
