/*
 * Tests the screen reached when a push reports that the account has logged in on another device.
 * forcedOut logs user 1001 in, takes every screen the main tabs started on their own, delivers the
 * push, and checks that both the local session and the server token are gone. Each test then takes
 * the screen that the main tabs started. One test checks that back is consumed and that logging in
 * again works; the other checks that exit opens the home screen and finishes the main tabs as
 * well.
 */
package com.lannovik.guamu.droid.message.multipleterminals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.thirdplatform.umeng.umessage.Pushes;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.umeng.message.entity.UMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forced logout: the push that says the account logged in on another device logs the user
 * out and shows this screen, which logs in again or exits; back does not dismiss it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleTerminalsLoginActivityTest {

    /**
     * Calling AppDriver.backend() here gets the shared backend up before either test logs in.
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
    public void loggedOutByAnotherDeviceThenLogsInAgain() {
        MainTabActivity main = forcedOut();
        MultipleTerminalsLoginActivity screen = AppDriver.follow(main);
        assertTrue(AppDriver.visibleText(screen).startsWith(
                "Your account was logged in on another device\nLog in again\n"));
        // onKeyDown returning true means the back key was consumed, and the screen must not start
        // finishing.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tvReloginButton).performClick();
        LoginActivity login = AppDriver.follow(screen);
        AppDriver.type(login, R.id.etPhoneNo, "13800000001");
        AppDriver.type(login, R.id.etPassword, AppDriver.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        MainTabActivity again = AppDriver.follow(login);
        // Logging in again through the normal login screen restores the session.
        assertTrue(UserStore.getInstance().isLoggedIn());
        assertFalse(again.isFinishing());
    }

    @Test
    public void exitLeavesTheApp() {
        MainTabActivity main = forcedOut();
        MultipleTerminalsLoginActivity screen = AppDriver.follow(main);
        screen.findViewById(R.id.tvExitButton).performClick();
        // Exit starts the launcher through ACTION_MAIN with CATEGORY_HOME and finishes this
        // screen.
        Intent home = AppDriver.nextStarted(screen);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
        // The main tabs finish later, so the test waits for that instead of asserting it at once.
        AppDriver.runUntil(main::isFinishing);
    }

    /** Logs Li Wei in, and the push of a login on another device arrives; the main tabs. */
    private static MainTabActivity forcedOut() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // The 300 ms give the main tabs time to start their own screens; the empty loop takes all
        // of them, so the next follow(main) finds the forced-logout screen.
        AppDriver.runFor(300);
        while (AppDriver.nextStarted(main) != null) {
            // screens the main tabs opened themselves
        }
        // The token is read before the push, because the logout clears it from UserStore.
        String token = UserStore.getInstance().getToken();
        Pushes.arrive(Pushes.message(UMessage.AFTER_OPEN_GO_APP, null, "custom_value", "1"), true);
        // The session is cleared at once when the push is delivered, while the server token is
        // only gone after the call below completes.
        assertFalse(UserStore.getInstance().isLoggedIn());
        // the app tells the server too
        AppDriver.runUntil(() -> AppDriver.backend().getStore().userByToken(token) == null);
        assertNull(UserStore.getInstance().getPrevUser());
        return main;
    }
}
