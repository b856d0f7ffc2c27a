package com.lannovik.guamu.droid.entry.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first launch: the splash opens the guide; its last page's entry button opens the login
 * screen, and the next launch goes to the login screen straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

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
    public void firstLaunchShowsTheGuideWhoseEntryButtonOpensLogin() {
        SplashActivity splash = AppDriver.start(SplashActivity.class);
        GuideActivity guide = AppDriver.follow(splash);
        assertTrue(splash.isFinishing());

        // swipe to the last page: its indicator lights and its entry button fades in
        ViewPager pager = (ViewPager) guide.findViewById(R.id.gvpGuide);
        ViewGroup indicators = (ViewGroup) guide.findViewById(R.id.llGuidePageIndicators);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(indicators.getChildAt(0).isEnabled());
        assertEquals(0f, guide.entryButton.getAlpha(), 0f);
        pager.setCurrentItem(3);
        AppDriver.runFor(1000);
        assertFalse(indicators.getChildAt(0).isEnabled());
        assertTrue(indicators.getChildAt(3).isEnabled());
        assertEquals(1f, guide.entryButton.getAlpha(), 0f);

        guide.entryButton.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(AppSettings.getInstance().isShowGuide(guide));
        LoginActivity login = AppDriver.follow(guide);

        // the next launch skips the guide
        SplashActivity again = AppDriver.start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(),
                AppDriver.<LoginActivity>follow(again).getClass().getName());
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
    }
}
