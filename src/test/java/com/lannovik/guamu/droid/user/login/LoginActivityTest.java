/*
 * Tests the login screen against the backend server: one run goes from the splash screen through a
 * good login to the jobs list on the main tabs, and two check that a login is refused. Each test
 * starts from a reset app. The helpers fill the form, press login and read the toast, count and
 * read job rows past the list's header and footer views, and turn the server's distance strings
 * into metres for the ordering check.
 */
package com.lannovik.guamu.droid.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in on the login screen: a registered phone reaches the main tabs, whose jobs tab fills
 * its "guess you like" list from the stand-in; a wrong password or a malformed form shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void registeredPhoneReachesTheMainTabsWithTheJobsList() {
        // a later launch: the splash resolves the city, then opens the login screen
        AppSettings.getInstance().setShowGuide(null, false);
        LoginActivity login = AppDriver.follow(AppDriver.start(SplashActivity.class));
        AppDriver.type(login, R.id.etPhoneNo, "13800000001");
        AppDriver.type(login, R.id.etPassword, AppDriver.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        MainTabActivity main = AppDriver.follow(login);
        // The session now holds seeded user 1001 together with its contact.
        assertEquals(1001, UserStore.getInstance().getCurrentUser().getUserId());
        assertEquals("Li Wei", UserStore.getInstance().getCurrentContact().getName());

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.jobListView)).getRefreshableView();
        // The jobs load asynchronously; jobs() stays 0 until at least one job row has been added
        // beyond the header and footer views.
        AppDriver.runUntil(() -> jobs(list) > 0);
        // the located city's published jobs (Beijing: not Shanghai's tutor, not the unpublished
        // promoter), the nearest to the location first
        assertEquals("Flyer handout", job(list, 0).getJob_name());
        assertEquals("100/day", job(list, 0).getSalary());
        // Distances must never decrease down the list: for example "370m" then "5.7km" gives 370
        // then 5700, which passes, while the reverse order would fail.
        double last = 0;
        for (int i = 0; i < jobs(list); i++) {
            Recruit job = job(list, i);
            assertNotEquals("Maths tutor", job.getJob_name());
            assertNotEquals("Campus promoter", job.getJob_name());
            double metres = metres(job.getDistance());
            assertTrue(metres >= last);
            last = metres;
        }
        // The first job must also be visible on screen, not only present in the adapter.
        assertTrue(AppDriver.visibleText(main).contains("Flyer handout"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        AppDriver.type(login, R.id.etPhoneNo, "13800000001");
        AppDriver.type(login, R.id.etPassword, "wrong-pass");
        login.findViewById(R.id.btnLogin).performClick();

        // The message comes from the server's answer, so the toast is awaited rather than read at
        // once.
        AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong phone number or password", ShadowToast.getTextOfLatestToast());
        // No screen was started and the session is still a tourist one.
        assertNull(AppDriver.nextStarted(login));
        assertTrue(UserStore.getInstance().isTourist());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        LoginActivity login = AppDriver.start(LoginActivity.class);
        assertEquals(login.getString(R.string.msg_validate_phone_empty), toastAfterLogin(login, "", "123456"));
        assertEquals(login.getString(R.string.msg_validate_phone_wrong_format), toastAfterLogin(login, "12345", "123456"));
        assertEquals(login.getString(R.string.msg_validate_password_empty), toastAfterLogin(login, "13800000001", ""));
        assertEquals(login.getString(R.string.msg_validate_password_wrong_format), toastAfterLogin(login, "13800000001", "12"));
        // Running 500 ms lets any request that had been sent get its answer, so the checks below
        // would catch one that slipped through.
        AppDriver.runFor(500);
        assertNull(AppDriver.nextStarted(login));
        assertTrue(UserStore.getInstance().isTourist());
    }

    private static String toastAfterLogin(LoginActivity login, String phone, String password) {
        ShadowToast.reset();
        AppDriver.type(login, R.id.etPhoneNo, phone);
        AppDriver.type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        // Returns null when the click showed no toast, since the shadow was reset first.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A distance as the server words it ("370m", "5.7km"), in metres. */
    private static double metres(String distance) {
        // Worked examples: "5.7km" becomes 5.7 * 1000 = 5700, and "370m" becomes 370.
        return distance.endsWith("km") ? Double.parseDouble(distance.replace("km", "")) * 1000
                : Double.parseDouble(distance.replace("m", ""));
    }

    /** The job rows of the list (its adapter less the header and footer views). */
    static int jobs(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // With no adapter set yet the count is 0, so runUntil keeps waiting instead of failing.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static Recruit job(ListView list, int row) {
        // Rows are counted after the header views, so row 0 is the first job.
        return (Recruit) list.getAdapter().getItem(list.getHeaderViewsCount() + row);
    }
}
