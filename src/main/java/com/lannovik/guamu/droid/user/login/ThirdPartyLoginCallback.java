/*
 * Handles the server's answer to a third-party login started from the login screen. On success it
 * stores the LoginBean, a new current user built from the returned token and user id, and the
 * third-party type. It then either returns to the main tabs already open or starts them, depending
 * on AppSettings' isGotoMainTabActivity flag. On failure it hides progress and shows the network
 * error.
 */
package com.lannovik.guamu.droid.user.login;

import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.ThreeLoginResponse;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.util.toast.Toaster;

//use default modifier
class ThirdPartyLoginCallback extends CallbackAdapter {
    final LoginPresenter presenter;
    final LoginBean bean;

    ThirdPartyLoginCallback(LoginPresenter presenter, LoginBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        handleResponse(((ThreeLoginResponse) response));
    }

    @Override
    public void onFailure(NetworkError error) {
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            Toaster.showNetworkInfo(error);
        }
    }

    public void handleResponse(ThreeLoginResponse response) {
        // When the screen is already gone, nothing is stored, so the login result itself is
        // dropped and not just the screen update.
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            User user = new User();
            user.setToken(response.getToken());
            user.setUserId(Long.parseLong(response.getUserId()));
            UserStore.getInstance().setThreeLoginUser(bean);
            UserStore.getInstance().setCurrentUser(user);
            UserStore.getInstance().setThreeType(bean.getThree_type());
            if (AppSettings.getInstance().isGotoMainTabActivity()) {
                presenter.getUi().onLoginSuccess();
            } else {
                presenter.getUi().navigateToMainTab();
            }
        }

    }

}
