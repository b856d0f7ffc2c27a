/*
 * Settings page that routes taps on its rows to other pages and handles logout. onCreate wires the
 * back button and registers this activity as the one click listener for four views, and onClick
 * dispatches on the view id. Logout starts the server call, clears the local session and the
 * main-tab flag, then restarts the app at the login page in a new task.
 */
package com.lannovik.guamu.droid.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;
import com.lannovik.guamu.droid.recruit.feedback.FeedbackActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.user.password.change.ChangePasswordActivity;
import com.lannovik.guamu.droid.web.WebActivity;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * 设置页面：修改密码、意见反馈、帮助、当前版本、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TitleBar titleBar = (TitleBar) findViewById(R.id.settingTitleBar);
        titleBar.setOnTitleBarClickDelegate(new BackTitleBarDelegate(this));

        // One listener serves all four views; any other id reaching onClick is ignored by the
        // switch.
        findViewById(R.id.tvChangePassword).setOnClickListener(this);
        findViewById(R.id.tvFeedback).setOnClickListener(this);
        findViewById(R.id.tvHelp).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);

        ((TextView) findViewById(R.id.tvVersion)).setText(PackageUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of these cases opens a page and leaves this one on the back stack.
            case R.id.tvChangePassword:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.tvFeedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tvHelp:
                // The help page is a generic web page, told its title and address through the two
                // extras WebActivity defines.
                Intent helpIntent = new Intent(this, WebActivity.class);
                helpIntent.putExtra(WebActivity.KEY_WEB_ACTIVITY_TITLE, getString(R.string.setting_item_help));
                helpIntent.putExtra(WebActivity.KEY_WEB_ACTIVITY_URL, RestClient.URL_HELP);
                startActivity(helpIntent);
                break;
            case R.id.btnLogout:
                logout();
                break;
        }
    }

    /**
     * The server logout is not awaited: logout reads the token before the local credentials are
     * cleared. The login page then starts a fresh task, so no page of the old session stays, and
     * after logging in it opens the main tabs anew (as after the splash).
     */
    private void logout() {
        UserModel.getInstance().logout(new LogoutCallback());
        UserStore.getInstance().logout();
        AppSettings.getInstance().setGotoMainTabActivity(false);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they remove every activity
        // in the task, this one included, so no explicit finish is needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public String getPageName() {
        // A literal rather than the class name, so renaming the class leaves this page name
        // unchanged.
        return "SettingActivity";
    }
}
