/*
 * Drives SplashActivity through AppDriver against one backend shared by the class, with the app
 * reset before each test. Each test first sets what the splash reads at launch (saved credentials,
 * the guide flag, the network type). It then starts the splash, follows the activity the splash
 * opens, and checks that activity's intent extras and the session, city or dialog left behind.
 */
package com.lannovik.guamu.droid.entry.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.SplashAnimationActivity;
import com.lannovik.guamu.droid.entry.SplashAnimationModel;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A launch after the guide: with the credentials a login saved, the splash logs in again by
 * itself and opens the main tabs (with the start page fetched on Wi-Fi the time before); when they
 * no longer hold, it opens the login screen with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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
        // Each test starts from a reset app, so a login made in one test does not become the saved
        // credentials of the next.
        AppDriver.resetApp();
    }

    @Test
    public void savedCredentialsLogInAutomatically() {
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        // With the guide turned off, the splash goes on to the login path instead of showing the
        // guide.
        AppSettings.getInstance().setShowGuide(null, false);
        // Kept so the test can prove below that the splash opened a new session rather than
        // reusing this one.
        String firstToken = UserStore.getInstance().getToken();

        SplashActivity splash = AppDriver.start(SplashActivity.class);
        MainTabActivity main = AppDriver.follow(splash);
        Intent opened = main.getIntent();
        assertTrue(opened.getBooleanExtra(SplashActivity.KEY_FROM_SPLASH, false));
        // Tab 0 is the tab the main screen is asked to open; -1 as the default makes a missing
        // extra fail as well.
        assertEquals(0, opened.getIntExtra(MainTabActivity.EXTRA_INIT_TAB, -1));
        // a new session of the same user, with its contact fetched
        assertNotEquals(firstToken, UserStore.getInstance().getToken());
        assertEquals(1002, UserStore.getInstance().getCurrentUser().getUserId());
        assertEquals("Zhang Min", UserStore.getInstance().getCurrentContact().getName());
    }

    @Test
    public void theStartPageFetchedOnWifiShowsAtTheNextLaunch() {
        // on a mobile network nothing is fetched
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // Gives any background fetch after login time to finish, so the null below means nothing
        // was fetched on the mobile network, not that it was still pending.
        AppDriver.runFor(1000);
        assertNull(AppSettings.getInstance().getSplashAnimation());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on, the active network reports connected Wi-Fi, so the next login is the one
        // that fetches the start page.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        AppSettings.getInstance().setShowGuide(null, false);
        // Waits until the fetch is cached, because the launch below expects to find it.
        AppDriver.runUntil(() -> SplashAnimationModel.getInstance().isSplashCached());

        MainTabActivity main = AppDriver.follow(AppDriver.start(SplashActivity.class));
        // The start page is followed from the main screen, not from the splash, because the main
        // screen is the one that starts it.
        SplashAnimationActivity shown = AppDriver.follow(main);
        ImageView picture = (ImageView) shown.findViewById(R.id.ivSplashAnimation);
        AppDriver.runUntil(() -> picture.getDrawable() != null);
        AppDriver.runUntil(shown::isFinishing);
    }

    @Test
    public void staleCredentialsOpenLoginWithTheServersMessage() {
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        AppSettings.getInstance().setShowGuide(null, false);
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        // Only the saved password changes, so the splash's automatic login is refused by the
        // server.
        UserStore.getInstance().setPassword(userId, "not-the-password");

        LoginActivity login = AppDriver.follow(AppDriver.start(SplashActivity.class));
        // The server's reason reaches the login screen as the param_error_string extra and is also
        // shown in a dialog there.
        assertEquals("wrong phone number or password", login.getIntent().getStringExtra("param_error_string"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(text(shown.getWindow().getDecorView()).contains("wrong phone number or password"));
    }

    @Test
    public void withoutSavedCredentialsTheLoginScreenOpens() {
        AppSettings.getInstance().setShowGuide(null, false);
        SplashActivity splash = AppDriver.start(SplashActivity.class);
        LoginActivity login = AppDriver.follow(splash);
        // With no saved credentials there is no login attempt, so no error extra is passed.
        assertEquals(null, login.getIntent().getStringExtra("param_error_string"));
        assertTrue(splash.isFinishing());
        // the city was resolved from the location and the cities dictionary
        CityInfo city = CityUtils.loadCityInfo();
        assertEquals("Beijing", city.getCity());
        assertEquals("1", city.getDictionaryId());
        assertEquals("Haidian", city.getDistrict());
    }

    /** The texts of the view's TextViews. */
    private static String text(View view) {
        // A TextView is a leaf here; the newline keeps the texts of sibling views apart.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // Views that are neither TextViews nor groups add nothing; groups are walked depth-first
        // in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
