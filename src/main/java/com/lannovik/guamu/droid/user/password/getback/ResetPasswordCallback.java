package com.lannovik.guamu.droid.user.password.getback;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.util.toast.Toaster;

/**
 * 重置密码回调
 */
class ResetPasswordCallback extends CallbackAdapter<BaseResponse> {

    final GetbackPasswordActivity activity;
    final String encryptedPass;
    final String rawPass;

    ResetPasswordCallback(GetbackPasswordActivity activity, String encryptedPass, String rawPass) {
        this.activity = activity;
        this.encryptedPass = encryptedPass;
        this.rawPass = rawPass;
    }

    @Override
    public void onSuccess(BaseResponse resp) {
        activity.hideProgress();

        UserStore userStore = UserStore.getInstance();

        // set prev user pass
        User prevUser = userStore.getPrevUser();
        if (prevUser != null) {
            prevUser.setPass(encryptedPass);
            userStore.setPrevUser(prevUser);
        }

        // set current user pass
        User curUser = userStore.getCurrentUser();
        if (curUser != null) {
            curUser.setPass(encryptedPass);
            userStore.setCurrentUser(curUser);
            userStore.setPassword(curUser.getUserId(), rawPass);
        }

        // A plain start keeps the "go back to the main tabs" flag as it is: reached from the login
        // screen, the login that follows opens the main tabs instead of closing every login screen.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void onFailure(NetworkError error) {
        activity.hideProgress();
        Toaster.showNetworkInfo(error);
    }
}
