/*
 * Tests the JsBridge of a job page opened in WebActivity by calling its methods directly through
 * WebPages.fromPage, with arguments read from the page's HTML fetched again from the backend
 * (pageVar takes a variable of its script). For bridge methods that report an API result, the test
 * first makes the same POST with WebPages.post, which gives back the status and the body as a
 * two-element array, and then passes the body on. Outcomes are read from the next intent started,
 * the latest dialog or the latest toast. The backend starts once for the class; before each test
 * the app, the preferences and the session are reset and the toast record cleared.
 */
package com.lannovik.guamu.droid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.backend.WebApi;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.complaint.ComplaintActivity;
import com.lannovik.guamu.droid.recruit.enroll.EnrollListActivity;
import com.lannovik.guamu.droid.recruit.map.RouteActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.user.friend.detail.ContactDetailsActivity;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JS bridge (window.android) of the web page, called as the stand-in's job and company pages
 * call it: with the data their script holds, on a thread of the WebView's, the answers of the API
 * calls the script makes handed on as the script hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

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
        PreferenceHelper.getInstance().clear();
        // Logging out makes each test start as a guest, which loginAndProfilePrompts needs for its
        // first page; clearing the toasts keeps getTextOfLatestToast to this test's own toasts.
        UserStore.getInstance().logout();
        ShadowToast.reset();
    }

    @Test
    public void pagesOpenTheirScreens() {
        AppDriver.logIn("13800000002", AppDriver.PASSWORD);
        WebActivity page = openJobPage("1");
        // The HTML is fetched again so the test can read the values the page's script holds, such
        // as job, api and token.
        String html = WebPages.fetch(WebPages.loadedUrl(page));
        String job = WebPages.pageVar(html, "job");
        JsBridge android = WebPages.bridge(page);

        // the contact's number (job.cellphone): the phone app, or a toast where none can call
        String phone = JsonParser.parseString(job).getAsJsonObject().get("cellphone").getAsString();
        WebPages.fromPage(() -> android.callPhone(phone));
        assertEquals("tel:13800000004", AppDriver.nextStarted(page).getDataString());
        // openAskDialog starts a view intent for the same number.
        WebPages.fromPage(() -> android.openAskDialog(phone));
        assertEquals(Intent.ACTION_VIEW, AppDriver.nextStarted(page).getAction());
        // With this check on, Robolectric refuses to start an activity that nothing resolves, so
        // the dial intent cannot start and the toast is shown instead; the check is turned off
        // again at once so the later starts in this test go through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebPages.fromPage(() -> android.callPhone(phone));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(string(R.string.web_do_not_call_phone), ShadowToast.getTextOfLatestToast());

        // the map of the job
        WebPages.fromPage(() -> android.openJobMap(job));
        Intent map = AppDriver.nextStarted(page);
        assertEquals(RouteActivity.class.getName(), map.getComponent().getClassName());
        // The Recruit built from the job's JSON carries its latitude as a string.
        assertEquals("40.0012", ((Recruit) map.getSerializableExtra("keyRecruit")).getJob_lat());
        // Starting the map screen with that intent leaves it open, so the extra is enough for it.
        assertFalse(AppDriver.start(map).isFinishing());

        // report the job
        WebPages.fromPage(() -> android.gotoComplain(job));
        ComplaintActivity complaint = AppDriver.follow(page);
        assertEquals("1", complaint.getIntent().getStringExtra(ComplaintActivity.EXTRA_JOB_ID));

        // who signed up: the list, and each one's centre (the caller's own is the me tab)
        WebPages.fromPage(() -> android.openApplicantList(job));
        EnrollListActivity enrolled = AppDriver.follow(page);
        // The list loads after the screen opens, so the test waits until an applicant's name
        // shows.
        AppDriver.runUntil(() -> AppDriver.visibleText(enrolled).contains("Chen Jie"));
        // The gotoUserCenter calls in the HTML are matched in page order; the first id, 1002,
        // opens the me tab and the second a contact's details.
        Matcher users = Pattern.compile("android\\.gotoUserCenter\\((\\d+)\\)").matcher(html);
        assertTrue(users.find());
        long first = Long.parseLong(users.group(1));
        assertTrue(users.find());
        long second = Long.parseLong(users.group(1));
        assertEquals(1002, first);
        WebPages.fromPage(() -> android.gotoUserCenter(first));
        Intent me = AppDriver.nextStarted(page);
        assertEquals(MainTabActivity.class.getName(), me.getComponent().getClassName());
        // The -1 default makes a missing tab extra fail the check; 2 is the tab the intent asks
        // for.
        assertEquals(2, me.getIntExtra(MainTabActivity.EXTRA_INIT_TAB, -1));
        WebPages.fromPage(() -> android.gotoUserCenter(second));
        ContactDetailsActivity other = AppDriver.follow(page);
        assertEquals(1003, ((Contact) other.getIntent().getSerializableExtra("param_contact")).getId());

        // the company's page, and from there the map of its jobs
        WebPages.fromPage(() -> android.gotoCompanyDetail(job));
        WebActivity company = AppDriver.follow(page);
        assertTrue(AppDriver.visibleText(company).startsWith("Bright Events Co.\n"));
        // startsWith, since more query parameters may follow the token.
        assertTrue(WebPages.loadedUrl(company).startsWith(
                WebApi.companyPageUrl(AppDriver.backend().getBaseUrl(), "1") + "?app_token=" + UserStore.getInstance().getToken()));
        // Picks the flyer job from the company page as JSON text and hands it to that page's
        // bridge; its job id, 4, comes back in the map's Recruit.
        String flyers = jobOf(WebPages.pageVar(WebPages.fetch(WebPages.loadedUrl(company)), "jobs"), "Flyer handout");
        WebPages.fromPage(() -> WebPages.bridge(company).openCompanyMap(flyers));
        Intent companyMap = AppDriver.nextStarted(company);
        assertEquals(RouteActivity.class.getName(), companyMap.getComponent().getClassName());
        assertEquals("4", ((Recruit) companyMap.getSerializableExtra("keyRecruit")).getJob_id());
    }

    @Test
    public void favouriteAndEnrollResults() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        Store store = AppDriver.backend().getStore();
        WebActivity page = openJobPage("1");
        String html = WebPages.fetch(WebPages.loadedUrl(page));
        // Both values sit in the script as JSON string literals; parsing them and taking the
        // string removes the quotes.
        String api = JsonParser.parseString(WebPages.pageVar(html, "api")).getAsString();
        String token = JsonParser.parseString(WebPages.pageVar(html, "token")).getAsString();
        assertEquals(UserStore.getInstance().getToken(), token);
        JsBridge android = WebPages.bridge(page);

        // favourite: the page hands on the answer of POST recruit/collect
        String[] favourite = WebPages.post(api + "recruit/collect", token, "1");
        WebPages.fromPage(() -> android.onFavoriteResult(favourite[1]));
        assertEquals(string(R.string.recruit_fine_favorite_success), ShadowToast.getTextOfLatestToast());
        // The backend keeps the favourite as a collects row for user 1001, the user logged in.
        assertNotNull(store.findBy("collects", "userId", "1001"));

        // sign up: the success dialog, whose button closes it
        String[] signUp = WebPages.post(api + "recruit/myEnroll", token, "1");
        assertEquals("200", signUp[0]);
        WebPages.fromPage(() -> android.isEnrollResult(signUp[1]));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.recruit_enroll_success_title), text(success, R.id.tvTitle));
        // The dialog's own button is what closes it.
        success.findViewById(R.id.tvOkBtn).performClick();
        assertFalse(success.isShowing());
        // again: the server refuses, and the page shows its reason in a toast
        String[] again = WebPages.post(api + "recruit/myEnroll", token, "1");
        assertEquals("409", again[0]);
        // The page takes errorMessage from the 409 body and passes it to showToast, which shows it
        // unchanged.
        String reason = JsonParser.parseString(again[1]).getAsJsonObject().get("errorMessage").getAsString();
        WebPages.fromPage(() -> android.showToast(reason));
        assertEquals("already signed up for this job", ShadowToast.getTextOfLatestToast());

        // a job no longer hiring: the page reports state 0, the fail dialog
        assertEquals("400", WebPages.post(api + "recruit/myEnroll", token, "7")[0]);
        // Here the test hands over the state the page reports for the 400, not the body itself;
        // further down, an empty result gets the same fail title.
        WebPages.fromPage(() -> android.isEnrollResult("{\"state\":\"0\"}"));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.recruit_enroll_false_title), text(failed, R.id.tvTitle));
        assertEquals(string(R.string.recruit_enroll_false_content), text(failed, R.id.tvMsg));
        failed.findViewById(R.id.tvOkBtn).performClick();
        WebPages.fromPage(() -> android.isEnrollResult(""));
        assertEquals(string(R.string.recruit_enroll_false_title), text(ShadowDialog.getLatestDialog(), R.id.tvTitle));

        // the profile lost a field since the page loaded: state 1 opens the profile
        JsonObject me = store.find("users", 1001);
        // The school is blanked only for this post and restored right after, so just this response
        // reflects an incomplete profile.
        me.addProperty("school", "");
        String[] incomplete = WebPages.post(api + "recruit/myEnroll", token, "1");
        me.addProperty("school", "Peking University");
        WebPages.fromPage(() -> android.isEnrollResult(incomplete[1]));
        assertEquals(ModifiedMyProfileActivity.class.getName(), AppDriver.nextStarted(page).getComponent().getClassName());

        // the session ended: the favourite fails, and the sign-up (state 3) leaves for the login
        store.revokeToken(token);
        String[] expired = WebPages.post(api + "recruit/collect", token, "1");
        assertEquals("401", expired[0]);
        WebPages.fromPage(() -> android.onFavoriteResult(""));
        assertEquals(string(R.string.recruit_fine_favorite_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("401", WebPages.post(api + "recruit/myEnroll", token, "1")[0]);
        WebPages.fromPage(() -> android.isEnrollResult("{\"state\":\"3\"}"));
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted(page).getComponent().getClassName());
        // The page closes itself when it sends the user to the login.
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginAndProfilePrompts() {
        // a guest's favourite: the login, leaving the page
        WebActivity guestPage = openJobPage("1");
        String html = WebPages.fetch(WebPages.loadedUrl(guestPage));
        // A guest's page holds an empty JSON string as token; the script calls gotoLogin on that,
        // which the test does directly.
        assertEquals("\"\"", WebPages.pageVar(html, "token"));
        assertTrue(html.contains("if (!token) { android.gotoLogin(); return; }"));
        WebPages.fromPage(() -> WebPages.bridge(guestPage).gotoLogin());
        Intent login = AppDriver.nextStarted(guestPage);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login carries no keyRequestFrom extra, so the default -1 comes back.
        assertEquals(-1, login.getIntExtra("keyRequestFrom", -1));
        assertTrue(guestPage.isFinishing());

        // a user whose profile lacks a field is asked to complete it before signing up
        AppDriver.logIn("13800000003", AppDriver.PASSWORD);
        // Blanking the major before the page opens makes the page render its sign-up button as a
        // call to showUserInfoCompleteConfirmDialog.
        AppDriver.backend().getStore().find("users", 1003).addProperty("major", "");
        WebActivity page = openJobPage("2");
        assertTrue(WebPages.fetch(WebPages.loadedUrl(page)).contains("onclick=\"android.showUserInfoCompleteConfirmDialog()\""));
        WebPages.fromPage(() -> WebPages.bridge(page).showUserInfoCompleteConfirmDialog());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.msg_confirm_perfect_info), text(ask, R.id.tvMsg));
        ask.findViewById(R.id.tvOkBtn).performClick();
        assertFalse(ask.isShowing());
        assertEquals(ModifiedMyProfileActivity.class.getName(), AppDriver.nextStarted(page).getComponent().getClassName());
        // Unlike the login from a guest's page, the profile screen opens over the page, which
        // stays.
        assertFalse(page.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a string resource through the application, so it matches the text the app shows.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Scans the jobs JSON array for the first entry whose job_name equals name and returns it as
     * JSON text; if none matches, the test fails with an AssertionError listing the jobs.
     */
    private static String jobOf(String jobs, String name) {
        for (JsonElement e : JsonParser.parseString(jobs).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("job_name").getAsString())) {
                return e.toString();
            }
        }
        throw new AssertionError(name + " not in " + jobs);
    }

    /** The job's page as a job link in a message opens it (type 2, the job's name as title). */
    private static WebActivity openJobPage(String jobId) {
        // The job's row in the backend store supplies the page URL and the title, so the page
        // opened is the one the backend serves for that id.
        JsonObject row = AppDriver.backend().getStore().findBy("jobs", "job_id", jobId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebActivity.KEY_WEB_ACTIVITY_URL, Store.str(row, "job_url"));
        bundle.putInt(WebActivity.KEY_WEB_ACTIVITY_URL_TYPE, WebType.TYPE_RIGHT_ACTION);
        bundle.putString(WebActivity.KEY_WEB_ACTIVITY_TITLE, Store.str(row, "job_name"));
        intent.putExtras(bundle);
        return AppDriver.start(intent);
    }
}
