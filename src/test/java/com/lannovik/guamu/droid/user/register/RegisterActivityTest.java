/*
 * Drives the registration screen under Robolectric against a backend started once for the class,
 * resetting the app before each test. Both tests wait for a verify code that differs from the one
 * the backend held before the click, so a code left from an earlier request for the same phone is
 * never used. One test completes the registration; the other checks the refusals for a wrong code
 * and for a known phone.
 */
package com.lannovik.guamu.droid.user.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.backend.BackendServer;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.user.info.complete.CompleteUserInfoActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering from the login screen: the verify code the stand-in logs, then the complete-profile
 * screen as the new, logged-in user; a wrong code or a phone already registered says so.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Called only to get the backend running before the first test; stopBackend stops it after the
     * last.
     */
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
        // Each test starts from the app state resetApp sets, not the one the test before left.
        AppDriver.resetApp();
    }

    @Test
    public void registeringWithTheLoggedCodeReachesTheCompleteProfileScreen() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = AppDriver.follow(login);

        String phone = "13912345601";
        AppDriver.type(register, R.id.etPhoneNo, phone);
        // May be null when no code was requested for this phone yet; the wait below accepts only a
        // non-null code different from this one as the new code.
        String before = BackendServer.lastVerifyCode(phone);
        register.findViewById(R.id.tvGetVerifyCode).performClick();
        // the countdown replaces the button while the code is on its way
        TextView countdown = (TextView) register.findViewById(R.id.tvRegetVerifyCodeCountdown);
        // Checked at once after the click, before the code arrives.
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.INVISIBLE, register.findViewById(R.id.tvGetVerifyCode).getVisibility());
        AppDriver.runUntil(() -> BackendServer.lastVerifyCode(phone) != null
                && !BackendServer.lastVerifyCode(phone).equals(before));

        AppDriver.type(register, R.id.etVerifyCode, BackendServer.lastVerifyCode(phone));
        AppDriver.type(register, R.id.etPassword, "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        CompleteUserInfoActivity complete = AppDriver.follow(register);

        assertTrue(register.isFinishing());
        assertFalse(UserStore.getInstance().isTourist());
        assertEquals(phone, UserStore.getInstance().getPrevUser().getCellphone());
        // The contact's name is the phone with its middle four digits masked: 13912345601 becomes
        // 139****5601.
        assertEquals("139****5601", UserStore.getInstance().getCurrentContact().getName());
        assertNotNull(complete.getWindow().getDecorView());
    }

    @Test
    public void aWrongCodeOrAKnownPhoneIsRefused() {
        RegisterActivity register = AppDriver.start(RegisterActivity.class);
        String phone = "13912345602";
        AppDriver.type(register, R.id.etPhoneNo, phone);
        String before = BackendServer.lastVerifyCode(phone);
        register.findViewById(R.id.tvGetVerifyCode).performClick();
        AppDriver.runUntil(() -> BackendServer.lastVerifyCode(phone) != null
                && !BackendServer.lastVerifyCode(phone).equals(before));

        ShadowToast.reset();
        // Picks a code that cannot match the logged one: 111111 if the backend logged 000000, else
        // 000000.
        AppDriver.type(register, R.id.etVerifyCode, "000000".equals(BackendServer.lastVerifyCode(phone)) ? "111111" : "000000");
        AppDriver.type(register, R.id.etPassword, "secret1");
        register.findViewById(R.id.btnRegister).performClick();
        AppDriver.runUntil(() -> ShadowToast.shownToastCount() >= 1);
        // Runs on after the first toast so that a second toast, if any, is counted by the next
        // assertion.
        AppDriver.runFor(500);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(register.getString(R.string.error_verify), ShadowToast.getTextOfLatestToast());
        assertTrue(UserStore.getInstance().isTourist());

        // a registered phone: the dialog offers the login screen
        AppDriver.type(register, R.id.etPhoneNo, "13800000001");
        // The password typed before is kept; only the phone and the code change for this second
        // attempt.
        AppDriver.type(register, R.id.etVerifyCode, "123456");
        register.findViewById(R.id.btnRegister).performClick();
        String already = register.getString(R.string.msg_already_register);
        AppDriver.runUntil(() -> already.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started while the dialog shows; the login screen starts only when its button
        // is pressed.
        assertNull(AppDriver.nextStarted(register));
        dialog.findViewById(R.id.tvOkBtn).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(register).getComponent().getClassName());
    }
}
