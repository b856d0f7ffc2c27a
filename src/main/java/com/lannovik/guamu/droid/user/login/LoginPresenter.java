/*
 * Logs a user in by phone and password for an ILoginUI, and finishes by loading that user's
 * contact details. login validates the input and builds a User request with the hashed password,
 * push alias, screen size and channel. VerifyCallback then saves the user and password in
 * UserStore and chains a ContactDetailsCallback, which saves the contact, hides progress and calls
 * navigateAfterLogin. A failure in either callback hides progress and shows the network error.
 * autoLogin replays the flow with the previous user's stored cellphone and password.
 */
package com.lannovik.guamu.droid.user.login;

import android.text.TextUtils;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.UserVerify;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengManager;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.util.CryptoUtil;
import com.lannovik.guamu.droid.util.DeviceInfo;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;

import de.greenrobot.event.EventBus;

public class LoginPresenter extends BasePresenter<ILoginUI> {
    /**
     * When validation fails, validateInput has already shown a toast, so progress is shown only
     * when a request will be sent.
     */
    public void login(UserVerify userVerify) {
        if (validateInput(userVerify)) {
            getUi().showProgress();
            User requestUser = new User();
            requestUser.setCellphone(userVerify.getCellphone());
            // Only the SHA-1 hex of the password goes into the request; the plain password stays
            // in userVerify, and VerifyCallback later stores that plain form.
            requestUser.setPass(CryptoUtil.sha1Hex(userVerify.getPassword()));
            requestUser.setDeviceType(0);

            // The push registration id becomes the device id only when it is non-null; otherwise
            // the request carries no device id.
            String alias = UmengManager.getInstance().getUmengRegisterId(AppContext.getInstance().getContext());
            if (alias != null) {
                requestUser.setDeviceId(alias);
            }

            // resolution is given as "<width>x<height>"
            String resolution = DeviceInfo.getResolution(getContext());
            // Splits at the first 'x': for "1080x1920", pos is 4, width becomes "1080" and height
            // "1920".
            int pos = resolution.indexOf('x');
            String width = resolution.substring(0, pos);
            String height = resolution.substring(pos + 1);
            requestUser.setResolutionWidth(width);
            requestUser.setResolutionHeight(height);

            String channel = AppContext.getInstance().getChannel();
            if (null != channel) {
                requestUser.setChannel(channel);
            }

            UserModel.getInstance().login(requestUser, new VerifyCallback(requestUser, userVerify));
        }
    }

    public void loginWithThirdParty(LoginBean threeLoginBean) {
        // Skips the request silently when no UI or context is attached.
        if ((null != getUi()) && (null != getContext())) {
            UserModel.getInstance().threeLogin(threeLoginBean, new ThirdPartyLoginCallback(this, threeLoginBean));
        }
    }

    public void autoLogin() {
        // Does nothing until handleLoginUser has saved a previous user; the password read back is
        // the plain one stored there, so login hashes it again.
        User prevUser = UserStore.getInstance().getPrevUser();
        if (prevUser != null) {
            UserVerify userVerify = new UserVerify();
            userVerify.setCellphone(prevUser.getCellphone());
            userVerify.setPassword(UserStore.getInstance().getPassword(prevUser.getUserId()));
            login(userVerify);
        }
    }

    /**
     * Checks in this order and stops at the first failure, with one toast for it: empty phone, bad
     * phone format, empty password, bad password length. A phone that fails isPhoneNumber is still
     * accepted if it starts with "19999".
     */
    private boolean validateInput(UserVerify userVerify) {
        boolean result = false;

        if (TextUtils.isEmpty(userVerify.getCellphone())) {
            Toaster.showInfo(
                    AppContext.getInstance().getString(R.string.msg_validate_phone_empty)
            );
        } else if (!(TextFormatUtils.isPhoneNumber(userVerify.getCellphone()))
                && !(userVerify.getCellphone().startsWith("19999"))) {
            Toaster.showInfo(
                    AppContext.getInstance().getString(R.string.msg_validate_phone_wrong_format)
            );
        } else if (TextUtils.isEmpty(userVerify.getPassword())) {
            Toaster.showInfo(
                    AppContext.getInstance().getString(R.string.msg_validate_password_empty)
            );
        } else if (!TextFormatUtils.isValidPasswordLength(userVerify.getPassword())) {
            Toaster.showInfo(
                    AppContext.getInstance().getString(R.string.msg_validate_password_wrong_format)
            );
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Picks one exit: a request-from value of 1 posts LOGIN_SUCCESS on EventBus; otherwise the
     * AppSettings flag chooses between onLoginSuccess and navigateToMainTab. Nothing happens once
     * the UI is gone.
     */
    private void navigateAfterLogin() {
        if (getUi() != null) {
            if (getUi().getRequestFrom() == 1) {
                EventBus.getDefault().post(LoginEvent.LOGIN_SUCCESS);
            } else if (AppSettings.getInstance().isGotoMainTabActivity()) {
                getUi().onLoginSuccess();
            } else {
                getUi().navigateToMainTab();
            }
        }
    }

    //////////////////////////////////////////////////////// inner class /////////////////////////////////////////////////////////
    private class VerifyCallback extends CallbackAdapter {
        /**
         * Keeps the request user so its cellphone and hashed pass can be copied onto the server's
         * response.
         */
        private User user;
        private UserVerify verify;

        private VerifyCallback(User user, UserVerify verify) {
            this.user = user;
            this.verify = verify;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            // The response is cast to User, so the login call must answer with a User.
            handleLoginUser(((User) response));
        }

        @Override
        public void onFailure(NetworkError error) {
            if (getUi() != null) {
                getUi().hideProgress();
            }
            Toaster.showNetworkInfo(error);
        }

        public void handleLoginUser(User responseUser) {
            // The returned user gets the request's cellphone and hashed pass before it is saved as
            // both the previous and the current user.
            responseUser.setCellphone(user.getCellphone());
            responseUser.setPass(user.getPass());

            UserStore.getInstance().setPrevUser(responseUser);
            UserStore.getInstance().setCurrentUser(responseUser);
            // Stores the unhashed password under the returned user id, which is where autoLogin
            // reads it back.
            UserStore.getInstance().setPassword(responseUser.getUserId(), verify.getPassword());

            // Login is not finished until contact details arrive; hiding progress and navigating
            // happen in ContactDetailsCallback.
            UserModel.getInstance().fetchContactDetails(responseUser, new ContactDetailsCallback(responseUser));
        }
    }

    private class ContactDetailsCallback extends CallbackAdapter {
        User user;

        private ContactDetailsCallback(User responseUser) {
            this.user = responseUser;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            handleContactDetails(((ResponseGetContactDetails) response));
        }

        @Override
        public void onFailure(NetworkError error) {
            if (getUi() != null) {
                getUi().hideProgress();
            }
            Toaster.showNetworkInfo(error);
        }

        public void handleContactDetails(ResponseGetContactDetails response) {
            Contact contact = response.getItem();
            // A contact without a name falls back to the user's masked cellphone before it is
            // stored.
            if (TextUtils.isEmpty(contact.getName())) {
                contact.setName(user.getMaskedCellphone());
            }
            UserStore.getInstance().setCurrentContact(contact);
            // The contact is saved even when the UI is gone; only hiding progress needs the UI
            // here, and navigateAfterLogin checks for it itself.
            if (getUi() != null) {
                getUi().hideProgress();
            }

            navigateAfterLogin();
        }
    }

}
