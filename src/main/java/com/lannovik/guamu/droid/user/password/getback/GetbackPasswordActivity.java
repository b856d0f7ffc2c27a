/*
 * Password reset by phone: the user requests a verify code, then submits the phone, the code and a
 * new password twice. Requesting a code starts a 60-second countdown, driven by a Handler that
 * posts a CountdownTask each second. VerifyCodeCallback calls updateCountdown(0) on failure to
 * bring the request link back at once. Submitting validates the form, sends the sha1Hex of the new
 * password to resetPass, and leaves ResetPasswordCallback to update the stored users and open
 * login.
 */
package com.lannovik.guamu.droid.user.password.getback;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestNewPass;
import com.lannovik.guamu.droid.rest.model.request.RequestVerifyCode;
import com.lannovik.guamu.droid.rest.service.UserApiService;
import com.lannovik.guamu.droid.util.CryptoUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * 找回密码
 */
public class GetbackPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starting value for the countdown. With one tick every 1000 ms, the link returns about 60
     * seconds after a request.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText phoneInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private EditText password2Input;

    private TextView getVerifyCodeText;
    private TextView countdownText;

    /**
     * Package-visible so CountdownTask can decrement it. updateCountdown also overwrites it with
     * whatever value it is given.
     */
    int countdown;
    private final Handler handler = new Handler();

    private Runnable countdownRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getback_password);

        phoneInput = (EditText) findViewById(R.id.etPhoneNo);
        verifyCodeInput = (EditText) findViewById(R.id.etVerifyCode);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        password2Input = (EditText) findViewById(R.id.etPassword2);

        getVerifyCodeText = (TextView) findViewById(R.id.tvGetVerifyCode);
        countdownText = (TextView) findViewById(R.id.tvRegetVerifyCodeCountdown);

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        getVerifyCodeText.setOnClickListener(this);

        // A single runnable instance is reused for every tick, so removeCallbacks can cancel
        // whichever post is pending.
        countdownRunnable = new CountdownTask(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGetVerifyCode:
                if (validatePhone()) {
                    // The countdown starts before the request is sent, so the link is hidden right
                    // away. VerifyCodeCallback resets it to 0 if the request fails.
                    updateCountdown(COUNTDOWN_SECONDS);
                    UserApiService apiService = RestClient.getUserApiService();
                    RequestVerifyCode request = new RequestVerifyCode();
                    request.setCellphone(phoneInput.getText().toString());
                    request.setType("1");

                    apiService.verifyCode(request, new VerifyCodeCallback(this));
                }
                break;
            case R.id.btnSubmit:
                if (validateForm()) {
                    showProgress();

                    UserApiService apiService = RestClient.getUserApiService();
                    RequestNewPass request = new RequestNewPass();
                    request.setCellphone(phoneInput.getText().toString());
                    request.setVerifyCode(verifyCodeInput.getText().toString());
                    String rawPassword = passwordInput.getText().toString();
                    String sha1Password = CryptoUtil.sha1Hex(rawPassword);
                    request.setNewPass(sha1Password);

                    // Both the hash and the typed password go to the callback, which stores each
                    // of them.
                    apiService.resetPass(request, new ResetPasswordCallback(this, sha1Password, rawPassword));
                }
                break;
        }
    }

    /**
     * Update countdown of finding password
     *
     * @param seconds Countdown seconds
     */
    void updateCountdown(int seconds) {
        countdown = seconds;
        // At zero or below, the pending tick is removed and the link returns with the "again"
        // text. Otherwise the formatted countdown is shown and the next tick is posted in 1000 ms.
        // For example, a request sets 60, the ticks bring it to 59, 58 and onward, and the tick
        // that reaches 0 ends the cycle.
        if (seconds <= 0) {
            handler.removeCallbacks(countdownRunnable);
            getVerifyCodeText.setText(getResources().getString(R.string.get_verify_code_again));
            getVerifyCodeText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
        } else {
            String text = String.format(getResources()
                    .getString(R.string.reget_verify_code_countdown), seconds);
            countdownText.setText(text);
            getVerifyCodeText.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    /**
     * Validate phone input
     *
     * @return true if valid
     */
    private boolean validatePhone() {
        boolean valid = false;

        // Repeats the first two phone checks of validateForm on their own, so a code can be
        // requested before the other fields are filled.
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toaster.showInfo(R.string.msg_validate_phone_empty);
        } else if (!TextFormatUtils.isPhoneNumber(phone)) {
            Toaster.showInfo(R.string.msg_validate_phone_wrong_format);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 校验表单输入
     *
     * @return true if valid
     */
    private boolean validateForm() {
        boolean valid = false;

        String phone = phoneInput.getText().toString();
        String verifyCode = verifyCodeInput.getText().toString();
        String password1 = passwordInput.getText().toString();
        String password2 = password2Input.getText().toString();

        // Checks run in order and stop at the first failure, showing its toast. Only password1
        // gets the length check, and password2 must equal it exactly.
        if (TextUtils.isEmpty(phone)) {
            Toaster.showInfo(R.string.msg_validate_phone_empty);
        } else if (!TextFormatUtils.isPhoneNumber(phone)) {
            Toaster.showInfo(R.string.msg_validate_phone_wrong_format);
        } else if (TextUtils.isEmpty(verifyCode)) {
            Toaster.showInfo(R.string.msg_validate_verify_code_empty);
        } else if (TextUtils.isEmpty(password1)) {
            Toaster.showInfo(R.string.msg_validate_password_empty);
        } else if (!TextFormatUtils.isValidPasswordLength(password1)) {
            Toaster.showInfo(R.string.msg_validate_password_wrong_format);
        } else if (TextUtils.isEmpty(password2)) {
            Toaster.showInfo(R.string.msg_validate_password2_empty);
        } else if (!password1.equals(password2)) {
            Toaster.showInfo(R.string.msg_validate_password_not_same);
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops CountdownTask from updating views after the activity is
        // gone.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "GetbackPasswordActivity";
    }
}
