/*
 * Login screen. Phone-and-password login goes to LoginPresenter, the three third-party icons go
 * through UmengLogin with a ThreeLoginListener, and the other links open registration, password
 * recovery or the main tabs as a guest. The activity registers on EventBus in initView,
 * unregisters in onDestroy and closes itself when a LOGIN_SUCCESS event arrives. Intent extras
 * shape the start: keyRequestFrom is kept for the presenter and passed on to registration,
 * param_error_string is shown in a dialog, and param_quick_login starts the presenter's autoLogin.
 */
package com.lannovik.guamu.droid.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.eventbus.EventMainTab;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.UserVerify;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengLogin;
import com.lannovik.guamu.droid.user.password.getback.GetbackPasswordActivity;
import com.lannovik.guamu.droid.user.register.RegisterActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

/**
 * 登录activity页面
 */
public class LoginActivity extends BaseMvpActivity implements View.OnClickListener, ILoginUI {

    private EditText phoneEdit;
    private EditText passwordEdit;

    /**
     * -1 means the caller gave no keyRequestFrom extra.
     */
    private int requestFrom = -1;

    @Override
    protected IPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        requestFrom = getIntent().getIntExtra("keyRequestFrom", -1);

        phoneEdit = (EditText) findViewById(R.id.etPhoneNo);
        passwordEdit = (EditText) findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
        findViewById(R.id.tvForgotPassword).setOnClickListener(this);
        findViewById(R.id.ivLoginWeixin).setOnClickListener(this);
        findViewById(R.id.ivLoginQQ).setOnClickListener(this);
        findViewById(R.id.ivLoginSina).setOnClickListener(this);
        findViewById(R.id.ivLoginBrowse).setOnClickListener(this);

        // Stays registered until onDestroy; while registered, any LOGIN_SUCCESS on the bus,
        // including the one onLoginSuccess posts, closes this page.
        EventBus.getDefault().register(this);

        // 自动登录失败时从启动页带来的错误信息
        String errorString = getIntent().getStringExtra("param_error_string");
        if (!TextUtils.isEmpty(errorString)) {
            DialogUtil.showConfirmDialog(this, errorString, null);
        }

        // The presenter's autoLogin is called without reading the phone and password fields.
        if (getIntent().getBooleanExtra("param_quick_login", false)) {
            ((LoginPresenter) getPresenter()).autoLogin();
        }
    }

    /**
     * Called by EventBus on the main thread; other LoginEvent values are ignored.
     */
    public void onEventMainThread(final LoginEvent event) {
        if (event == LoginEvent.LOGIN_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Nothing is checked here: the text is passed exactly as typed, even when it is
                // empty.
                UserVerify verify = new UserVerify();
                verify.setCellphone(phoneEdit.getText().toString());
                verify.setPassword(passwordEdit.getText().toString());
                ((LoginPresenter) getPresenter()).login(verify);
                break;
            case R.id.tvRegister:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // The same origin value travels on to the registration page under the same key.
                registerIntent.putExtra("keyRequestFrom", requestFrom);
                startActivity(registerIntent);
                break;
            case R.id.tvForgotPassword:
                startActivity(new Intent(this, GetbackPasswordActivity.class));
                break;
            case R.id.ivLoginWeixin:
                // UmengLogin.login calls onLoginFailed straight away, so each of these three icons
                // ends in the error toast from ThreeLoginListener.
                UmengLogin.getInstance().login(SHARE_MEDIA.WEIXIN, new ThreeLoginListener(this));
                break;
            case R.id.ivLoginQQ:
                UmengLogin.getInstance().login(SHARE_MEDIA.QQ, new ThreeLoginListener(this));
                break;
            case R.id.ivLoginSina:
                UmengLogin.getInstance().login(SHARE_MEDIA.SINA, new ThreeLoginListener(this));
                break;
            case R.id.ivLoginBrowse:
                // 不登录，以游客身份浏览
                navigateToMainTab();
                break;
        }
    }

    @Override
    public int getRequestFrom() {
        return requestFrom;
    }

    @Override
    public void onLoginSuccess() {
        // The flag is cleared before leaving; ThirdPartyLoginCallback reads it to choose between
        // onLoginSuccess and navigateToMainTab.
        AppSettings.getInstance().setGotoMainTabActivity(false);
        // The main tabs below this page rebuild for the new user.
        EventBus.getDefault().post(EventMainTab.newInstance(EventMainTab.EVENT_RESET, MainTabActivity.NO_TAB));
        EventBus.getDefault().post(LoginEvent.LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void navigateToMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, this one
        // included, so back does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opens the main tabs on the first tab, index 0.
        intent.putExtra(MainTabActivity.EXTRA_INIT_TAB, 0);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "LoginActivity";
    }
}
