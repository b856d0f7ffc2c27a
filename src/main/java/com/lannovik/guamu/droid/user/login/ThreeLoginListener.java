/*
 * Passes UmengLogin's result on to the login screen: an account that is granted goes through
 * LoginPresenter with progress shown, and a refusal on any platform shows the OAuth error toast.
 */
package com.lannovik.guamu.droid.user.login;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengLogin;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.umeng.socialize.bean.SHARE_MEDIA;

//use default modifier
class ThreeLoginListener implements UmengLogin.LoginListener {
    final LoginActivity activity;

    ThreeLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(LoginBean bean) {
        // ThirdPartyLoginCallback hides the progress again.
        activity.showProgress();
        ((LoginPresenter) activity.getPresenter()).loginWithThirdParty(bean);
    }

    @Override
    public void onLoginFailed(SHARE_MEDIA media) {
        // The platform passed in is not used, so every platform gets the same message.
        Toaster.showInfo(R.string.error_doOauth);
    }
}
