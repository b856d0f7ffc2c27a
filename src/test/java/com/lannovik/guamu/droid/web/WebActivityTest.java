package com.lannovik.guamu.droid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.JsonParser;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.backend.WebApi;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The web page (WebActivity) reached from a guamu: link handed on by the splash, showing the
 * stand-in's company and job pages: the URL loaded with the token, progress, title, reload, back,
 * sharing a job page, and the reload after a login or a profile change; a link to another host
 * opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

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
        UserStore.getInstance().logout();
        AppSettings.getInstance().setShowGuide(null, false);
    }

    @Test
    public void linkOpensThePageWithTheToken() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        String company = companyPage();
        WebActivity web = openLink(company + "?title=Bright%20Events");

        assertTrue(AppDriver.visibleText(web).startsWith("Bright Events\n"));
        // a token of the user's (the splash may log in anew meanwhile) follows the link's query
        String token = Uri.parse(WebPages.loadedUrl(web)).getQueryParameter("app_token");
        assertEquals(company + "?title=Bright%20Events&app_token=" + token + "&type=2&version=2.1", WebPages.loadedUrl(web));
        assertEquals(1001, Store.id(AppDriver.backend().getStore().userByToken(token)));
        // the stand-in's page there lists the company's published jobs
        String jobs = WebPages.pageVar(WebPages.fetch(WebPages.loadedUrl(web)), "jobs");
        assertTrue(jobs, jobs.contains("\"job_name\":\"Exhibition usher\"") && jobs.contains("\"job_name\":\"Flyer handout\""));
        assertFalse(jobs.contains("Barista"));
        assertEquals(View.GONE, web.findViewById(R.id.ivTitleBarRight).getVisibility());

        // the progress bar follows the load, and goes when it is done
        WebView view = WebPages.webView(web);
        ProgressBar progress = (ProgressBar) web.findViewById(R.id.pbWebActivity);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // a tap on the title reloads
        web.findViewById(R.id.tvTitleBarCenter).performClick();
        assertEquals(1, shadowOf(view).getReloadInvocations());

        // back goes back in the page while it can, then to the main tabs (opened by a link)
        shadowOf(view).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        assertEquals(MainTabActivity.class.getName(), AppDriver.nextStarted(web).getComponent().getClassName());
    }

    @Test
    public void jobPageSharesAndReloadsAfterLoginAndProfileChange() {
        // a guest follows a link to the company page and opens a job there
        WebActivity company = openLink(companyPage() + "?title=Bright%20Events");
        String jobs = WebPages.pageVar(WebPages.fetch(WebPages.loadedUrl(company)), "jobs");
        String firstJob = JsonParser.parseString(jobs).getAsJsonArray().get(0).toString();
        WebPages.fromPage(() -> WebPages.bridge(company).gotoJobDetail(firstJob));
        WebActivity job = AppDriver.follow(company);
        String jobUrl = WebApi.jobPageUrl(AppDriver.backend().getBaseUrl(), "1");
        assertEquals(jobUrl + "?app_token=&type=2&version=2.1", WebPages.loadedUrl(job));
        assertTrue(AppDriver.visibleText(job).startsWith("Exhibition usher\n"));
        assertTrue(WebPages.fetch(WebPages.loadedUrl(job)).contains("android.refreshAfterLogin()"));

        // the share button hands the page's link (no token) to the share chooser
        View share = job.findViewById(R.id.ivTitleBarRight);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = AppDriver.nextStarted(job);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String shared = text.substring(text.lastIndexOf('\n') + 1);
        assertTrue(text, text.startsWith("Exhibition usher\n" + RuntimeEnvironment.getApplication().getString(R.string.share_description)));
        assertTrue(shared, shared.startsWith(jobUrl + "?type=2&title=Exhibition+usher&url=") && shared.endsWith("&share=1&version=2.1"));
        String inner = Uri.parse(shared).getQueryParameter("url");
        assertEquals(jobUrl + "?title=Exhibition+usher", new String(Base64.decode(inner, Base64.NO_WRAP)));

        // "log in to sign up": the login opens over the page, which reloads with the new token
        WebPages.fromPage(() -> WebPages.bridge(job).refreshAfterLogin());
        LoginActivity login = AppDriver.follow(job);
        AppDriver.type(login, R.id.etPhoneNo, "13800000002");
        AppDriver.type(login, R.id.etPassword, AppDriver.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        AppDriver.runUntil(login::isFinishing);
        String token = UserStore.getInstance().getToken();
        assertEquals(jobUrl + "?app_token=" + token + "&type=2&version=2.1", WebPages.loadedUrl(job));
        assertFalse(job.isFinishing());
        assertTrue(WebPages.fetch(WebPages.loadedUrl(job)).contains("onclick=\"enroll()\""));

        // the user follows a link in the page, then changes the profile: the page loads anew
        WebView view = WebPages.webView(job);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, companyPage());
        WebPages.fromPage(() -> WebPages.bridge(job).gotoUserInfoCompletePage());
        ModifiedMyProfileActivity edit = AppDriver.follow(job);
        AppDriver.type(edit, R.id.etUserSignature, "Free at weekends");
        edit.findViewById(R.id.tvTitleBarRight).performClick();
        AppDriver.runUntil(edit::isFinishing);
        assertEquals(jobUrl + "?app_token=" + token + "&type=2&version=2.1", WebPages.loadedUrl(job));
    }

    @Test
    public void linkToAnotherHostIsNotOpened() {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        WebActivity web = openLink("http://pages.elsewhere.example/offer?title=Offer");

        // neither the token nor the bridge reaches that page: nothing loads and the screen closes
        assertNull(WebPages.loadedUrl(web));
        assertNull(WebPages.bridge(web));
        assertTrue(web.isFinishing());
    }

    private static String companyPage() {
        return WebApi.companyPageUrl(AppDriver.backend().getBaseUrl(), "1");
    }

    /** Launches the app with a guamu: link to the page (its URL in Base64), as a browser does. */
    private static WebActivity openLink(String pageUrl) {
        try {
            String link = "guamu://web?url=" + URLEncoder.encode(
                    Base64.encodeToString(pageUrl.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            Activity splash = AppDriver.start(intent);
            // the splash hands the link on to the web page, and opens nothing over it once its city is known
            Intent next = AppDriver.nextStarted(splash);
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            AppDriver.runFor(7000);
            assertNull(AppDriver.nextStarted(splash));
            return AppDriver.start(next);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
