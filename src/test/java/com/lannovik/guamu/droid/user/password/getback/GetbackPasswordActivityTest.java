/*
 * Tests the forgotten-password screen against the backend server: a full reset started from the
 * login screen and ended by logging in with the new password, then three refusals on one screen.
 * The verify code is read from the server, requests that reach the server are awaited with
 * runUntil, and form checks are read right after the click. Each test starts from a reset app.
 */
package com.lannovik.guamu.droid.user.password.getback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lannovik.guamu.backend.BackendServer;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The forgotten password, from the login screen: a code to the phone, a new password, then the
 * login screen, where the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class GetbackPasswordActivityTest {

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
    public void aForgottenPasswordIsResetWithACode() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        login.findViewById(R.id.tvForgotPassword).performClick();
        GetbackPasswordActivity getback = AppDriver.follow(login);

        String phone = "13800000003";
        AppDriver.type(getback, R.id.etPhoneNo, phone);
        // The code held before the request is kept, since the phone may already have one; waiting
        // for a different value shows the new request has reached the server.
        String before = BackendServer.lastVerifyCode(phone);
        getback.findViewById(R.id.tvGetVerifyCode).performClick();
        AppDriver.runUntil(() -> BackendServer.lastVerifyCode(phone) != null
                && !BackendServer.lastVerifyCode(phone).equals(before));
        AppDriver.type(getback, R.id.etVerifyCode, BackendServer.lastVerifyCode(phone));
        AppDriver.type(getback, R.id.etPassword, "newpass1");
        AppDriver.type(getback, R.id.etPassword2, "newpass1");
        getback.findViewById(R.id.btnSubmit).performClick();

        // Submitting opens a fresh login screen and finishes this one.
        LoginActivity again = AppDriver.follow(getback);
        assertTrue(getback.isFinishing());
        AppDriver.type(again, R.id.etPhoneNo, phone);
        AppDriver.type(again, R.id.etPassword, "newpass1");
        again.findViewById(R.id.btnLogin).performClick();
        MainTabActivity main = AppDriver.follow(again);
        // The login with the new password succeeded and the session holds user 1003.
        assertEquals(1003, UserStore.getInstance().getCurrentUser().getUserId());
        assertTrue(main.findViewById(R.id.rgTabs).isShown());
    }

    @Test
    public void anUnknownPhoneAWrongCodeOrUnequalPasswordsAreRefused() {
        GetbackPasswordActivity getback = AppDriver.start(GetbackPasswordActivity.class);
        View getCode = getback.findViewById(R.id.tvGetVerifyCode);

        // no account: the server's message, and the button is back at once
        AppDriver.type(getback, R.id.etPhoneNo, "13912345699");
        getCode.performClick();
        // The button is hidden while the request is out; it is checked again once the server's
        // answer has come back.
        assertEquals(View.INVISIBLE, getCode.getVisibility());
        AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no account with this phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, getCode.getVisibility());

        // A seeded phone with a made-up code: the unequal passwords are caught before any request,
        // so the toast is read at once.
        AppDriver.type(getback, R.id.etPhoneNo, "13800000002");
        AppDriver.type(getback, R.id.etVerifyCode, "123456");
        AppDriver.type(getback, R.id.etPassword, "newpass1");
        AppDriver.type(getback, R.id.etPassword2, "newpass2");
        getback.findViewById(R.id.btnSubmit).performClick();
        assertEquals(getback.getString(R.string.msg_validate_password_not_same), ShadowToast.getTextOfLatestToast());

        // Reset so the wait below sees only the new toast.
        ShadowToast.reset();
        AppDriver.type(getback, R.id.etPassword2, "newpass1");
        getback.findViewById(R.id.btnSubmit).performClick();
        AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong verify code", ShadowToast.getTextOfLatestToast());
        // The wrong code keeps the user on this screen, so no screen was started.
        assertEquals(null, AppDriver.nextStarted(getback));
    }
}
