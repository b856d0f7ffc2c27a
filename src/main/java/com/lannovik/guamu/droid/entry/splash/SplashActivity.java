/*
 * Startup screen that resolves the user's city, then routes to the guide, a login attempt or the
 * login screen. onCreate registers with EventBus and starts CityUtils with a CityFinishListener.
 * It then either forwards a "guamu" link to WebActivity or resets some app settings. When
 * CityUtils finishes, navigateNext picks the route; login results come back as AutoLoginEvent,
 * which opens the main tabs or the login screen with an error.
 */
package com.lannovik.guamu.droid.entry.splash;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.entry.guide.GuideActivity;
import com.lannovik.guamu.droid.eventbus.AutoLoginEvent;
import com.lannovik.guamu.droid.eventbus.LocationEvent;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.user.login.LoginModel;
import com.lannovik.guamu.droid.util.error.ErrorMessages;
import com.lannovik.guamu.droid.web.WebActivity;

import de.greenrobot.event.EventBus;

public class SplashActivity extends BaseActivity {

    public static final String KEY_FROM_SPLASH = "keyFromSplash";

    private static final int DELAY_MS = 1000;

    @Override
    public String getPageName() {
        return "SplashActivity";
    }

    /**
     * Package-visible so CityFinishListener can clear its callback.
     */
    CityUtils cityUtils;

    private Runnable navigateTask = new NavigateTask(this);

    private AutoLoginEvent autoLoginEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registration comes before the lookup starts, so LocationEvents reach this activity and
        // are forwarded to cityUtils, which does not register with EventBus itself.
        EventBus.getDefault().register(this);
        cityUtils = new CityUtils();
        cityUtils.setFinishCallBack(new CityFinishListener(this));
        cityUtils.start();
        // hideNavigationBar uses a flag added in API 14, so it runs only behind this version
        // check.
        if (DeviceUtils.hasIceCreamSandwich()) {
            hideNavigationBar();
        }
        // Links with the "guamu" scheme are handed to WebActivity and this screen finishes. The
        // city lookup started above keeps running, but navigateNext does nothing once finishing.
        if (getIntent() != null && getIntent().getData() != null
                && "guamu".equals(getIntent().getData().getScheme())) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } else {
            // An undecodable store is cleared, and a pending go-to-main-tab flag is reset to
            // false.
            if (AppSettings.getInstance().isStoreUndecodable(this)) {
                AppSettings.getInstance().clearStore(this);
            }
            if (AppSettings.getInstance().isGotoMainTabActivity()) {
                AppSettings.getInstance().setGotoMainTabActivity(false);
            }
        }

    }

    /**
     * EventBus calls this on the main thread. The two success events open the main tabs; every
     * other login event goes to the login screen, with the event's error resolved to a message.
     */
    public void onEventMainThread(AutoLoginEvent event) {
        if (event != null) {
            autoLoginEvent = event;
            LoginEvent loginEvent = autoLoginEvent.getEvent();
            NetworkError error = autoLoginEvent.getError();
            switch (loginEvent) {
                case AUTO_LOGIN_SUCCESS:
                case AUTO_GET_USER_DETAIL_SUCCESS:
                    //获取自己用户详情后 去主页面
                    Logger.i("lxm", "去主页面");
                    goToMain();
                    break;
                default:
                    Logger.i("lxm", "去登录页面");
                    goToLoginWithError(error);
                    break;
            }
        }
    }

    /**
     * Unregistering stops EventBus from delivering to, and holding on to, the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Called from CityFinishListener when the city lookup ends. The guide takes priority.
     * Otherwise third-party login, then saved credentials, are tried, and both leave this screen
     * open until an AutoLoginEvent arrives.
     */
    final void navigateNext() {
        if (isFinishing()) {
            return;
        }
        if (AppSettings.getInstance().isShowGuide(this)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            if (LoginModel.getInstance().hasThirdPartyLogin()) {
                LoginModel.getInstance().thirdPartyLogin();
            } else if (LoginModel.getInstance().hasSavedCredentials()) {
                LoginModel.getInstance().autoLogin();
            } else {
                goToLogin();
            }
        }
    }

    private void goToLoginWithError(NetworkError error) {
        Intent intent = new Intent(this, LoginActivity.class);
        // The resolved error text is passed under the key param_error_string.
        intent.putExtra("param_error_string", ErrorMessages.resolveErrorMessage(error));
        startActivity(intent);
        finish();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity along with the rest of the task, so no
        // finish call is needed; the launch is marked with KEY_FROM_SPLASH and initial tab 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MainTabActivity.EXTRA_INIT_TAB, 0);
        intent.putExtra(KEY_FROM_SPLASH, true);
        startActivity(intent);
    }

    public void onEventMainThread(LocationEvent event) {
        // cityUtils is assigned only after registration in onCreate, hence the null check.
        if (cityUtils != null) {
            cityUtils.onEventMainThread(event);
        }
    }
}
