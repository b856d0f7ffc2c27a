/*
 * Validates a password change and sends it to the server. changePassword first runs validateForm,
 * which stops at the first failing field and shows a toast. Only a valid form shows progress,
 * builds a RequestNewPass with the current user's phone and the sha1Hex of both passwords, and
 * calls UserModel.modifyPassword. The inner callback hides progress, and on success it stores the
 * new hash on both the previous and the current user, saves the typed new password and opens
 * login; on failure it shows the network error.
 */
package com.lannovik.guamu.droid.user.password.change;

import android.app.Activity;
import android.text.TextUtils;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.UserVerify;
import com.lannovik.guamu.droid.rest.model.request.RequestNewPass;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.util.CryptoUtil;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.util.format.TextFormatUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * Change password Presenter implementation
 */
public class ChangePasswordPresenter extends BasePresenter<IChangePasswordUI> {

    /**
     * Send password changing request
     *
     * @param verify Verify model
     */
    public void changePassword(UserVerify verify, Activity callbackActivity) {
        if (validateForm(verify)) {

            getUi().showProgress();

            // The current user supplies the phone number for the request and is also the User
            // object that the callback updates later.
            final User user = UserStore.getInstance().getCurrentUser();
            RequestNewPass request = new RequestNewPass();
            request.setCellphone(user.getCellphone());
            request.setOldPass(CryptoUtil.sha1Hex(verify.getOldPassword()));

            // The hashed new password is kept in a local so the same value goes to the server and,
            // through the callback, into the stored users.
            final String newPass = CryptoUtil.sha1Hex(verify.getNewPassword());
            request.setNewPass(newPass);

            UserModel.getInstance().modifyPassword(user, request,
                    new PasswordResetCallback(callbackActivity, user, verify, newPass));
        }

    }

    /**
     * 修改密码回调
     */
    private class PasswordResetCallback extends CallbackAdapter<BaseResponse> {
        /**
         * Holds what onSuccess needs once the request returns: the user to update, the new hash,
         * the typed new password inside verify, and the activity used to open login.
         */
        User user;
        String newPass;
        UserVerify verify;
        Activity activity;

        PasswordResetCallback(Activity activity, User user, UserVerify verify, String newPass) {
            this.user = user;
            this.newPass = newPass;
            this.verify = verify;
            this.activity = activity;
        }

        @Override
        public void onSuccess(BaseResponse resp) {

            // The UI can be gone by the time the response arrives, so progress is hidden only
            // while getUi() is still non-null.
            if (getUi() != null) {
                getUi().hideProgress();
            }

            UserStore userStore = UserStore.getInstance();
            // set prev user pass
            User prevUser = userStore.getPrevUser();
            prevUser.setPass(newPass);
            userStore.setPrevUser(prevUser);

            // set current user pass
            user.setPass(newPass);
            userStore.setCurrentUser(user);
            // Unlike the two setPass calls, this stores the new password as typed, keyed by user
            // id.
            userStore.setPassword(user.getUserId(), verify.getNewPassword());

            Toaster.showInfo(R.string.msg_password_reset);

            UiUtil.openLoginActivity(activity);
        }

        @Override
        public void onFailure(NetworkError error) {

            if (getUi() != null) {
                getUi().hideProgress();
            }
            Toaster.showNetworkInfo(error);
        }
    }

    /**
     * Validate form of password changing
     *
     * @param verify Verify model
     * @return true if valid
     */
    private boolean validateForm(UserVerify verify) {

        // Checks run in order and only the first failure is reported. For example, an empty old
        // password shows the empty message even when the new fields differ. If the new password
        // and the repeat both pass the length check but read "abc123" and "abc124", they reach the
        // not-same check.
        boolean valid = false;
        if (TextUtils.isEmpty(verify.getOldPassword())) {
            Toaster.showInfo(AppContext.getInstance().getString(
                    R.string.msg_validate_password_empty));
        } else if (!TextFormatUtils.isValidPasswordLength(verify.getOldPassword())) {
            Toaster.showInfo(AppContext.getInstance().getString(
                    R.string.msg_validate_password_wrong_format));
        } else if (TextUtils.isEmpty(verify.getNewPassword())) {
            Toaster.showInfo(AppContext.getInstance().getString(
                    R.string.msg_validate_password_empty));
        } else if (!TextFormatUtils.isValidPasswordLength(verify.getNewPassword())) {
            Toaster.showInfo(AppContext.getInstance().getString(
                    R.string.msg_validate_password_wrong_format));
        } else if (TextUtils.isEmpty(verify.getNewPasswordRepeated())) {
            Toaster.showInfo(AppContext.getInstance().getString(
                    R.string.msg_validate_password2_empty));
        } else if (!verify.getNewPassword().equals(verify.getNewPasswordRepeated())) {
            Toaster.showInfo(AppContext.getInstance().getString(
                    R.string.msg_validate_password_not_same));
        } else {
            valid = true;
        }

        return valid;
    }
}
