/*
 * Registration screen that collects the phone, verification code, password and optional invite
 * code, then hands them to the presenter. The presenter validates the input, calls the service and
 * reports back through the IRegisterUI methods. The screen swaps its get-code link and countdown
 * text as the presenter ticks, and shows a login prompt for a phone that is already registered. It
 * closes either after navigating onward or when a LOGIN_SUCCESS event arrives on the event bus,
 * and the requestFrom value read at start decides which of those exits the presenter takes.
 */
package com.lannovik.guamu.droid.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.UserVerify;
import com.lannovik.guamu.droid.settings.EulaActivity;
import com.lannovik.guamu.droid.user.info.complete.CompleteUserInfoActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

/**
 * 注册activity页面
 */
public class RegisterActivity extends BaseMvpActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IRegisterUI {

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private EditText inviteCodeEdit;
    private TextView getVerifyCodeView;
    private TextView countdownView;
    private Button registerButton;

    private final static String KEY_FROM = "keyFrom";
    /**
     * Origin of the request, -1 when neither the intent nor saved state supplies one; the
     * presenter compares it with 1 after a successful sign-up.
     */
    private int requestFrom = -1;

    @Override
    protected IPresenter createPresenter() {
        // Goes through the overridable factory so subclasses can supply another presenter; onClick
        // casts the result to RegisterPresenter, so it must be one.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);

        if (savedInstanceState != null) {
            requestFrom = savedInstanceState.getInt(KEY_FROM);
        }

        // Read after the saved state, so whenever an intent is present its extra wins, falling
        // back to -1 when the extra is missing.
        if (getIntent() != null) {
            requestFrom = getIntent().getIntExtra("keyRequestFrom", -1);
        }

        phoneEdit = (EditText) findViewById(R.id.etPhoneNo);
        verifyCodeEdit = (EditText) findViewById(R.id.etVerifyCode);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);

        getVerifyCodeView = (TextView) findViewById(R.id.tvGetVerifyCode);
        countdownView = (TextView) findViewById(R.id.tvRegetVerifyCodeCountdown);

        findViewById(R.id.ivBack).setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);

        findViewById(R.id.llEula).setOnClickListener(this);

        getVerifyCodeView.setOnClickListener(this);

        // Registration lets onEventMainThread receive login events; it is undone in onDestroy so
        // the bus holds no reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(final LoginEvent event) {
        if (event == null) {
            return;
        }

        // Any LOGIN_SUCCESS finishes this screen; the presenter posts one itself when requestFrom
        // is 1, closing registration instead of opening the info page.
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
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_FROM, requestFrom);
        super.onSaveInstanceState(outState);
    }

    /**
     * Create the register presenter.
     * @return the register presenter.
     */
    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void showGetVerifyCodeButton() {
        // INVISIBLE rather than GONE keeps the space of both views, so swapping them does not
        // shift the layout.
        getVerifyCodeView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCountdown(String timerText) {
        getVerifyCodeView.setVisibility(View.INVISIBLE);
        countdownView.setText(timerText);
        countdownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnRegister:
                UserVerify verify = new UserVerify();
                verify.setVerifyCode(verifyCodeEdit.getText().toString());
                verify.setCellphone(phoneEdit.getText().toString());
                verify.setPassword(passwordEdit.getText().toString());

                // Only the invite code is trimmed, and it is sent only when non-empty; the other
                // fields go as typed and are checked by the presenter.
                String inviteCode = inviteCodeEdit.getText().toString().trim();
                if (!StringUtils.isNullOrEmpty(inviteCode)) {
                    verify.setVisitCode(inviteCode);
                }

                ((RegisterPresenter) getPresenter()).register(verify);

                break;
            case R.id.tvGetVerifyCode:
                ((RegisterPresenter) getPresenter()).requestVerifyCode(phoneEdit.getText().toString());
                break;
            case R.id.llEula:
                Intent intent = new Intent(this, EulaActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void navigateToCompleteInfo() {
        final Intent intent = new Intent(this, CompleteUserInfoActivity.class);
        // When the flag is false the info page becomes the root of a fresh task, clearing the
        // existing back stack; either way this screen finishes afterwards.
        if (AppSettings.getInstance().isGotoMainTabActivity()) {
            startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void showAlreadyRegistered() {
        final String msg = AppContext.getInstance().getString(R.string.msg_already_register);
        // Confirming the dialog opens the login screen without closing this one.
        DialogUtil.showConfirmDialog(this, msg, new AlreadyRegisteredListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        phoneEdit.setFocusable(true);
        phoneEdit.setCursorVisible(true);
    }

    @Override
    public int getRequestFrom() {
        return requestFrom;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked restores clickability and the green selector; unchecked disables clicks and
        // paints a flat gray, leaving focusability as it was.
        if (isChecked) {
            registerButton.setClickable(true);
            registerButton.setFocusable(true);
            registerButton.setBackgroundResource(R.drawable.selector_btn_bg_green);
        } else {
            registerButton.setClickable(false);
            registerButton.setBackgroundColor(getResources().getColor(R.color.color_gray));
        }
    }

    @Override
    public String getPageName() {
        return "RegisterActivity";
    }
}
