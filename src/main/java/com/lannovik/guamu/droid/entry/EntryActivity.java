/*
 * Serves as the entry screen. On creation it may forward to login, acts on a stored
 * multiple-terminals flag, shows an error message passed in the intent, and wires the register,
 * login and tourist buttons. These steps run in sequence within onCreate and none returns early,
 * so the buttons are set up even after login has been started.
 */
package com.lannovik.guamu.droid.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.store.prefs.SessionManager;
import com.lannovik.guamu.droid.app.store.prefs.PrefsManager;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.util.LoginNavigator;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

public class EntryActivity extends BaseActivity
{
    /**
     * Both keys are read from the launching intent, and PARAM_QUICK_LOGIN is also passed on to
     * LoginActivity under the same key.
     */
    public static final String PARAM_QUICK_LOGIN = "param_quick_login";
    public static final String PARAM_ERROR_STRING = "param_error_string";

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_entry);

        boolean isQuickLogin = getIntent().getBooleanExtra(PARAM_QUICK_LOGIN, false);
        String token = SessionManager.getInstance().getToken();
        // Login opens when quick login was requested or a non-empty session token is stored; the
        // forwarded flag is false when only the token triggered it.
        if (isQuickLogin || !StringUtils.isNullOrEmpty(token))
        {
            Intent quickLogin = new Intent(this, LoginActivity.class);
            quickLogin.putExtra(PARAM_QUICK_LOGIN, isQuickLogin);
            startActivity(quickLogin);
        }

        // Checked on every creation, independently of whether login was started above.
        boolean isMultipleLogin = PrefsManager.getInstance().getBoolean("key_multiple_terminals_login", false);
        if (isMultipleLogin)
        {
            LoginNavigator.handleMultipleTerminalsLogin();
        }

        String errorString = getIntent().getStringExtra(PARAM_ERROR_STRING);
        if (!TextUtils.isEmpty(errorString))
        {
            DialogUtil.showMessage(this, errorString);
        }

        findViewById(R.id.btnRegistry).setOnClickListener(new RegistryClickListener(this));
        findViewById(R.id.btnLogin).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.tvTourist).setOnClickListener(new TouristClickListener(this));
    }
}
