/*
 * Drives registration for an IRegisterUI: it validates input with toast messages, runs a 60-second
 * resend countdown, and sends sign-up and login requests through UserModel. A verify-code request
 * starts the countdown before the call and resets it on failure. A successful sign-up is followed
 * at once by a login with the same phone and hashed password. That login's result is stored in
 * UserStore before the UI either finishes via a LOGIN_SUCCESS event or moves on to the info page.
 * The countdown runs on one Handler shared by all callbacks and is cleared when the view is
 * destroyed.
 */
package com.lannovik.guamu.droid.user.register;

import android.os.Handler;
import android.text.TextUtils;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.RestError;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.UserVerify;
import com.lannovik.guamu.droid.rest.model.request.RequestVerifyCode;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengManager;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.util.CryptoUtil;
import com.lannovik.guamu.droid.util.DeviceInfo;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

/**
 * The register presenter.
 */
public class RegisterPresenter extends BasePresenter<IRegisterUI> {

    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Seconds left on the resend countdown; package-private because CountdownTask decrements it
     * before calling startCountdown again.
     */
    int remainingSeconds;

    /**
     * Created with the constructing thread's looper, so countdown ticks run on that thread; all
     * pending ticks are dropped together by removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();

    /**
     * request verify code from rest service.
     */
    public void requestVerifyCode(String cellphone) {
        if (!isPhoneValid(cellphone)) {
            return;
        }

        // Started before the request is sent; GetVerifyCodeCallback.onFailure resets it to zero if
        // the call fails.
        startCountdown(COUNTDOWN_SECONDS);

        RequestVerifyCode params = new RequestVerifyCode();
        params.setCellphone(cellphone);
        params.setType("0");

        UserModel.getInstance().requestVerifyCode(params, new GetVerifyCodeCallback());
    }

    private boolean isPhoneValid(String cellphone) {
        boolean valid = false;
        if (TextUtils.isEmpty(cellphone)) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_phone_empty));
        } else if (!TextFormatUtils.isPhoneNumber(cellphone)) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_phone_wrong_format));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Start count down when send request to get verify code..
     *
     * @param seconds the remaining seconds.
     */
    void startCountdown(int seconds) {
        // Each tick re-enters here: 60 shows the text and posts a task, which one second later
        // calls this with 59, and so on until the call with 0 shows the button again and posts
        // nothing, about 60 seconds after the request.
        remainingSeconds = seconds;
        if (seconds <= 0) {
            if (getUi() != null) {
                getUi().showGetVerifyCodeButton();
            }
        } else {
            String countdownText = String.format(AppContext.getInstance().getString(R.string.reget_verify_code_countdown), seconds);
            if (getUi() != null) {
                getUi().showCountdown(countdownText);
            }
            handler.postDelayed(new CountdownTask(this), COUNTDOWN_INTERVAL_MS);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending countdown ticks so none fire after the view goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void register(UserVerify verifyInfo) {
        if (!isRegisterInputValid(verifyInfo)) {
            return;
        }

        // getUi() is used here without a null check, so register is expected to run only while a
        // view is attached.
        getUi().showProgress();

        final User user = new User();
        user.setCellphone(verifyInfo.getCellphone());
        user.setVerifyCode(verifyInfo.getVerifyCode());

        // Only the SHA-1 hex of the password is sent; the plain password stays in verifyInfo and
        // is later handed to UserStore.
        user.setPass(CryptoUtil.sha1Hex(verifyInfo.getPassword()));

        user.setVisitCode(verifyInfo.getVisitCode());
        user.setNetName(getNetworkName());
        user.setNetIsp(DeviceInfo.getCarrierName(verifyInfo.getCellphone()));
        user.setModelName(DeviceInfo.getModelName());
        // Coordinates are concatenated with an empty string to send them as text.
        user.setLng(GuamuLocationManager.getInstance().getLongitude() + "");
        user.setLat(GuamuLocationManager.getInstance().getLatitude() + "");
        user.setChannel(AppContext.getInstance().getChannel());

        UserModel.getInstance().register(user, new RegisterCallback(user, verifyInfo));
    }

    /**
     * Maps NetworkUtils type codes to localized labels: 0 unknown, 1 2G, 2 3G, 3 4G, 4 Wi-Fi; any
     * other code leaves the result empty.
     */
    private String getNetworkName() {
        String result = "";
        int type = NetworkUtils.getNetType(getContext());
        switch (type) {
            case 0:
                result = AppContext.getInstance().getString(R.string.net_UNKNOWN);
                break;
            case 4:
                result = AppContext.getInstance().getString(R.string.net_wifi);
                break;
            case 1:
                result = AppContext.getInstance().getString(R.string.net_2G);
                break;
            case 2:
                result = AppContext.getInstance().getString(R.string.net_3G);
                break;
            case 3:
                result = AppContext.getInstance().getString(R.string.net_4G);
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Checks in order and toasts only the first failure: empty phone, badly formatted phone, empty
     * code, empty password, then password length.
     */
    private boolean isRegisterInputValid(UserVerify verifyInfo) {
        boolean valid = false;

        if (TextUtils.isEmpty(verifyInfo.getCellphone())) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_phone_empty).toString());
        } else if (!TextFormatUtils.isPhoneNumber(verifyInfo.getCellphone())) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_phone_wrong_format));
        } else if (TextUtils.isEmpty(verifyInfo.getVerifyCode())) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_verify_code_empty));
        } else if (TextUtils.isEmpty(verifyInfo.getPassword())) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_password_empty));
        } else if (!TextFormatUtils.isValidPasswordLength(verifyInfo.getPassword())) {
            Toaster.showInfo(AppContext.getInstance().getString(R.string.msg_validate_password_wrong_format));
        } else {
            valid = true;
        }

        return valid;
    }


    /**
     * Callback of the register request.
     */
    private class RegisterCallback extends CallbackAdapter<BaseResponse> {

        private static final String ERR_ITEM_EXISTS = "ItemExists";
        private static final String ERR_ITEM_NOT_FOUND = "ItemNotFound";

        private User user;
        private UserVerify verify;

        public RegisterCallback(final User user, UserVerify verify) {
            this.user = user;
            this.verify = verify;
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {

            // Login reuses the hashed password from the sign-up user, so the plain password is
            // sent on neither call.
            final User loginUser = new User();
            loginUser.setCellphone(user.getCellphone());
            loginUser.setPass(user.getPass());
            loginUser.setDeviceType(0);
            loginUser.setDeviceId(UmengManager.getInstance().getUmengRegisterId(AppContext.getInstance().getContext()));

            // The resolution string is split at its first 'x', so "1080x1920" yields width "1080"
            // and height "1920".
            String resolution = DeviceInfo.getResolution(AppContext.getInstance().getContext());
            int index = resolution.indexOf('x');
            String width = resolution.substring(0, index);
            String height = resolution.substring(index + 1);
            loginUser.setResolutionWidth(width);
            loginUser.setResolutionHeight(height);

            loginUser.setChannel(AppContext.getInstance().getChannel());
            // verify is forwarded so the plain password can be stored after login succeeds.
            UserModel.getInstance().login(loginUser, new UserCreatedCallback(loginUser, verify));
        }

        @Override
        public void onFailure(final NetworkError error) {
            if (getUi() != null) {
                getUi().hideProgress();
            }

            // A body is decoded only when a response exists; the two known error codes show their
            // own message and return, while any other code, an empty body or a decoding exception
            // falls through to the generic network message.
            if (error.getResponse() != null) {
                try {
                    RestError restError = (RestError) error.getBodyAs(RestError.class);
                    if (restError != null) {
                        String errorCode = restError.getErrorCode();
                        if (ERR_ITEM_EXISTS.equals(errorCode)) {
                            if (getUi() != null) {
                                getUi().showAlreadyRegistered();
                            }
                            return;
                        } else if (ERR_ITEM_NOT_FOUND.equals(errorCode)) {
                            Toaster.showInfo(AppContext.getInstance().getString(R.string.error_verify));
                            return;
                        }
                    }
                } catch (Exception ex) {
                    Toaster.showInfo(R.string.error_webservice_request);
                    ex.printStackTrace();
                }
            } else {
                // No response at all gets a register-failure toast followed by the network
                // message.
                Toaster.showInfo(R.string.register_error);
            }
            Toaster.showNetworkInfo(error);
        }
    }

    private class UserCreatedCallback extends CallbackAdapter {

        private User registerUser;
        private UserVerify verifyInfo;

        private UserCreatedCallback(User user, UserVerify verify) {
            this.registerUser = user;
            this.verifyInfo = verify;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // The login response is cast to User, so the login call must deliver one.
            handleRegisterSuccess((User) response);
        }

        @Override
        public void onFailure(final NetworkError error) {
            if (getUi() != null) {
                getUi().hideProgress();
            }
            Toaster.showNetworkInfo(error);

        }

        public void handleRegisterSuccess(User loginUser) {
            if (getUi() != null) {
                getUi().hideProgress();
            }

            // Phone and hashed password from the sign-up user are written onto the login result
            // before it is stored as both the previous and current user.
            loginUser.setCellphone(registerUser.getCellphone());
            loginUser.setPass(registerUser.getPass());

            UserStore.getInstance().setPrevUser(loginUser);
            UserStore.getInstance().setCurrentUser(loginUser);
            // The plain password is saved keyed by the new user id.
            UserStore.getInstance().setPassword(loginUser.getUserId(), verifyInfo.getPassword());

            Contact contact = new Contact();
            contact.setId(loginUser.getUserId());
            // The current contact shows the masked phone rather than the full number.
            contact.setName(loginUser.getMaskedCellphone());
            UserStore.getInstance().setCurrentContact(contact);

            if (getUi() != null) {
                // A requestFrom of 1 posts LOGIN_SUCCESS, which RegisterActivity handles by
                // finishing; any other value, including the default -1, opens the info page.
                if (getUi().getRequestFrom() == 1) {
                    EventBus.getDefault().post(LoginEvent.LOGIN_SUCCESS);
                } else {
                    getUi().navigateToCompleteInfo();
                }
            }
        }
    }

    /**
     * Callback of the register verify code request.
     */
    private class GetVerifyCodeCallback extends CallbackAdapter<BaseResponse> {
        @Override
        public void onFailure(final NetworkError error) {
            // Skipped when no context is attached; otherwise pending ticks are removed first so
            // the reset to zero is not undone by a tick already posted.
            if (getContext() != null) {
                Toaster.showNetworkInfo(error);
                // Clear the countdown.
                handler.removeCallbacksAndMessages(null);
                startCountdown(0);
            }
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
        }
    }
}
