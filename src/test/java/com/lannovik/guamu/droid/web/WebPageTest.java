package com.lannovik.guamu.droid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.lannovik.guamu.backend.WebApi;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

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
        PreferenceHelper.getInstance().clear();
        UserStore.getInstance().logout();
    }

    @Test
    public void explore() throws Exception {
        AppDriver.logIn("13800000001", AppDriver.PASSWORD);
        String token = UserStore.getInstance().getToken();
        String page = WebApi.companyPageUrl(AppDriver.backend().getBaseUrl(), "1") + "?title=Bright%20Events";
        String link = "guamu://web?url=" + URLEncoder.encode(Base64.encodeToString(page.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).setData(Uri.parse(link));
        SplashActivity splash = AppDriver.start(intent);
        WebActivity web = AppDriver.follow(splash);
        WebView view = (WebView) web.findViewById(R.id.wvWebActivity);
        System.out.println("URL " + shadowOf(view).getLastLoadedUrl());
        System.out.println("TEXT " + AppDriver.visibleText(web));
    }
}
