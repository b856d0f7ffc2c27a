/*
 * Robolectric tests of the settings screen opened from the me tab: password change and its checks,
 * feedback, help page and version, and log out, plus the licence page reached from the register
 * screen. All tests but the last log in a seeded user through AppDriver first. freshApp clears
 * preferences and logs out before every test, because those singletons outlive each test's
 * Application. assertToastAfter resets the recorded toast before it clicks, so a toast from an
 * earlier step cannot pass its check.
 */
package com.lannovik.guamu.droid.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.feedback.FeedbackActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.user.my.MeFragment;
import com.lannovik.guamu.droid.user.password.change.ChangePasswordActivity;
import com.lannovik.guamu.droid.web.WebActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The settings screen's jobs, opened from the me tab (change password, feedback, help, version, log
 * out), and the EULA from the register screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
    public void changePassword() {
        // This phone number logs in as user 1002, as the final assert expects.
        Activity settings = openSettings(AppDriver.logIn("13800000002", AppDriver.PASSWORD));
        settings.findViewById(R.id.tvChangePassword).performClick();
        ChangePasswordActivity change = AppDriver.follow(settings);
        AppDriver.type(change, R.id.etOldPassword, AppDriver.PASSWORD);
        AppDriver.type(change, R.id.etNewPassword, "654321");
        AppDriver.type(change, R.id.etNewPassword2, "654321");
        // The title bar's right view submits the change.
        change.findViewById(R.id.tvTitleBarRight).performClick();

        // the login page opens over the screens; the new password logs in
        LoginActivity login = AppDriver.follow(change);
        // The success toast is read right after the login page starts, so it was shown without
        // waiting for any later event.
        assertEquals(string(R.string.msg_password_reset), ShadowToast.getTextOfLatestToast());
        AppDriver.type(login, R.id.etPhoneNo, "13800000002");
        AppDriver.type(login, R.id.etPassword, "654321");
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishing marks a successful login with the new password.
        AppDriver.runUntil(login::isFinishing);
        assertEquals(1002, UserStore.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void passwordChecks() {
        AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        // The screen is started directly, not through settings, because this test checks only its
        // validation.
        ChangePasswordActivity change = AppDriver.start(ChangePasswordActivity.class);
        View save = change.findViewById(R.id.tvTitleBarRight);
        // Each step fixes one fault and then expects the next message: empty fields, then a new
        // password in the wrong format, then a missing repeat, then a repeat that differs.
        assertToastAfter(save, string(R.string.msg_validate_password_empty));
        AppDriver.type(change, R.id.etOldPassword, AppDriver.PASSWORD);
        AppDriver.type(change, R.id.etNewPassword, "12");
        assertToastAfter(save, string(R.string.msg_validate_password_wrong_format));
        AppDriver.type(change, R.id.etNewPassword, "abcdef");
        assertToastAfter(save, string(R.string.msg_validate_password2_empty));
        AppDriver.type(change, R.id.etNewPassword2, "abcdeg");
        assertToastAfter(save, string(R.string.msg_validate_password_not_same));

        // a wrong old password: the server refuses, the screen stays and the password is kept
        AppDriver.type(change, R.id.etOldPassword, "999999");
        AppDriver.type(change, R.id.etNewPassword2, "abcdef");
        // The toast is reset so that the wait below ends only on the server's answer.
        ShadowToast.reset();
        save.performClick();
        // The refusal comes back from the server later, so the test waits for any toast.
        AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("the old password is wrong", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the login page did not open as it does after a successful
        // change.
        assertNull(AppDriver.nextStarted(change));
        // User 1003's stored pass field must still hold this fixed value, so the refused request
        // did not rewrite it.
        assertEquals("7c4a8d09ca3762af61e59520943dc26494f8941b",
                AppDriver.backend().getStore().find("users", 1003).get("pass").getAsString());
    }

    @Test
    public void feedback() {
        Activity settings = openSettings(AppDriver.logIn("13800000001", AppDriver.PASSWORD));
        settings.findViewById(R.id.tvFeedback).performClick();
        FeedbackActivity feedback = AppDriver.follow(settings);
        View send = feedback.findViewById(R.id.tvTitleBarRight);
        assertToastAfter(send, string(R.string.msg_validate_feedback_empty));

        // a long paste is cut back to 500 characters
        TextView content = (TextView) feedback.findViewById(R.id.etFeedbackContent);
        // Inserting 3000 characters at once checks that the 500-character cap also applies to
        // pasted text.
        content.getEditableText().insert(0, "x".repeat(3000));
        assertEquals(500, content.length());

        AppDriver.type(feedback, R.id.etFeedbackContent, "The map is slow");
        AppDriver.type(feedback, R.id.etFeedbackPersonInfo, "me@example.com");
        send.performClick();
        AppDriver.runUntil(feedback::isFinishing);
        assertEquals(string(R.string.msg_feedback_success), ShadowToast.getTextOfLatestToast());
        // The check for exactly one row assumes no other test in this class writes feedback.
        List<JsonObject> rows = AppDriver.backend().getStore().table("feedbacks");
        assertEquals(1, rows.size());
        assertEquals("The map is slow", rows.get(0).get("feedback").getAsString());
        assertEquals("me@example.com", rows.get(0).get("contact").getAsString());
        // The feedback row carries the sender's user id, 1001 for this phone number.
        assertEquals(1001, rows.get(0).get("userId").getAsLong());
    }

    @Test
    public void helpAndVersion() throws IOException {
        Activity settings = openSettings(AppDriver.logIn("13800000001", AppDriver.PASSWORD));
        // The version label is compared with a literal.
        assertEquals("1.2.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());

        settings.findViewById(R.id.tvHelp).performClick();
        WebActivity help = AppDriver.follow(settings);
        // visibleText starts with the title bar, so the help screen's title must equal the help
        // item's label.
        assertTrue(AppDriver.visibleText(help).startsWith(string(R.string.setting_item_help) + "\n"));
        WebView page = (WebView) help.findViewById(R.id.wvWebActivity);
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL must begin with RestClient.URL_HELP followed by the current session
        // token.
        assertTrue(url, url.startsWith(RestClient.URL_HELP + "&app_token=" + UserStore.getInstance().getToken()));
        // the page is the one the API's host serves
        assertTrue(url, url.startsWith(AppDriver.backend().getBaseUrl().replace("api/v1/", "guide.jsp?")));
        // A real HTTP request shows that the backend's host actually serves the page.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void logOut() {
        MainTabActivity main = AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        // The token is kept so the test can later confirm the backend no longer knows it.
        String token = UserStore.getInstance().getToken();
        // a login page once opened over the tabs and left with back leaves this set
        AppSettings.getInstance().setGotoMainTabActivity(true);
        Activity settings = openSettings(main);
        // Logging out starts the login screen and clears the local session straight away.
        settings.findViewById(R.id.btnLogout).performClick();

        Intent next = AppDriver.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the back stack, so back cannot return to the old
        // session's screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserStore.getInstance().isLoggedIn());
        // The backend drops the token after the screen switch, so the test waits for it.
        AppDriver.runUntil(() -> AppDriver.backend().getStore().userByToken(token) == null);

        // logging in again opens the main tabs anew
        LoginActivity login = AppDriver.start(next);
        AppDriver.type(login, R.id.etPhoneNo, "13800000003");
        AppDriver.type(login, R.id.etPassword, AppDriver.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        // follow returning a MainTabActivity shows that logging in from this login screen starts
        // the tabs again.
        MainTabActivity again = AppDriver.follow(login);
        assertNotNull(again);
        assertEquals(1003, UserStore.getInstance().getCurrentUser().getUserId());
    }

    @Test
    public void eulaFromRegister() {
        // The test starts from the login screen with no session, since freshApp logged out.
        LoginActivity login = AppDriver.start(LoginActivity.class);
        login.findViewById(R.id.tvRegister).performClick();
        Activity register = AppDriver.follow(login);
        register.findViewById(R.id.llEula).performClick();
        EulaActivity eula = AppDriver.follow(register);
        // The visible text opens with the title, then the agreement's heading line.
        assertTrue(AppDriver.visibleText(eula).startsWith(string(R.string.eula_title) + "\nEnd User Licence Agreement\n"));
    }

    private static Activity openSettings(MainTabActivity main) {
        // After the me tab is clicked, running for 300 ms lets its MeFragment be added before the
        // loop looks for it.
        main.findViewById(R.id.rbMe).performClick();
        AppDriver.runFor(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(R.id.mMeSettingView).performClick();
                // The settings screen is the activity started from main by the settings item.
                return AppDriver.follow(main);
            }
        }
        // The test fails here if no MeFragment was made.
        throw new AssertionError("no me tab");
    }

    private static void assertToastAfter(View button, String message) {
        ShadowToast.reset();
        button.performClick();
        // The toast must be shown synchronously during the click, because nothing is run between
        // the click and the check.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static String string(int id) {
        // Strings come from the Robolectric application, so expected texts follow the app's own
        // resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
