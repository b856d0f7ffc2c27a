/*
 * Shows a screen with two choices, log in again or exit to home. Creating it clears the stored
 * Umeng message, and the back key is swallowed, so the user must leave through one of the two
 * buttons.
 */
package com.lannovik.guamu.droid.message.multipleterminals;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.util.UiUtil;

/**
 * 顶号下线Activity
 */
public class MultipleTerminalsLoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Clears any Umeng message held in AppSettings when this screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mutiple_terminals_login);

        AppSettings.getInstance().setUmengMessage(null);

        // Both buttons send their clicks to onClick on this activity, which tells them apart by
        // view id.
        findViewById(R.id.tvReloginButton).setOnClickListener(this);
        findViewById(R.id.tvExitButton).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 重新登录
            case R.id.tvReloginButton:
                // LoginActivity is started without finishing this screen, so this screen stays
                // beneath it in the back stack.
                startActivity(new Intent(this, LoginActivity.class));
                break;

            // 退出，回到首页
            case R.id.tvExitButton:
                UiUtil.exitToHome(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //点击系统的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press, so the key never reaches the default
            // handling that would close the screen.
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public String getPageName() {
        return "MultipleTerminalsLoginActivity";
    }

}
