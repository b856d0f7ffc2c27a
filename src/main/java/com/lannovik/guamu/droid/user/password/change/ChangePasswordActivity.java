/*
 * Screen where a signed-in user enters the old password and the new one twice. The title bar's
 * right text is handled by ChangePasswordDelegate, which reads the three fields and passes them to
 * ChangePasswordPresenter, and its left image closes the screen. A forgot-password link opens
 * GetbackPasswordActivity. The activity also serves as the presenter's UI.
 */
package com.lannovik.guamu.droid.user.password.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.user.password.getback.GetbackPasswordActivity;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * Change password
 */
public class ChangePasswordActivity extends BaseMvpActivity
        implements View.OnClickListener, IChangePasswordUI {

    /**
     * These fields are package-visible so ChangePasswordDelegate can read the inputs when the user
     * submits.
     */
    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText newPasswordRepeatInput;

    @Override
    protected IPresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply its own ChangePasswordPresenter. The
        // delegate casts getPresenter() to that type.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);

        oldPasswordInput = (EditText) findViewById(R.id.etOldPassword);
        newPasswordInput = (EditText) findViewById(R.id.etNewPassword);
        newPasswordRepeatInput = (EditText) findViewById(R.id.etNewPassword2);
        findViewById(R.id.tvForgotPassword).setOnClickListener(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.mChangePasswordTitleBar);
        titleBar.setOnTitleBarClickDelegate(new ChangePasswordDelegate(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvForgotPassword:
                startActivity(new Intent(this, GetbackPasswordActivity.class));
                break;
        }
    }

    protected ChangePasswordPresenter newPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ChangePasswordActivity";
    }
}
