/*
 * Singleton that repeats a stored login without user input. Callers check hasThirdPartyLogin or
 * hasSavedCredentials first, then call thirdPartyLogin or autoLogin. The password path chains
 * login and then contact details through two callbacks, writing each result into UserStore before
 * the next request. Each path reports through AutoLoginEvent: AUTO_LOGIN_SUCCESS for third party,
 * AUTO_GET_USER_DETAIL_SUCCESS when the password path finishes, or a failure value carrying the
 * NetworkError.
 */
package com.lannovik.guamu.droid.user.login;

import android.text.TextUtils;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.eventbus.AutoLoginEvent;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.ThreeLoginResponse;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengManager;
import com.lannovik.guamu.droid.user.UserModel;
import com.lannovik.guamu.droid.util.CryptoUtil;
import com.lannovik.guamu.droid.util.DeviceInfo;

import de.greenrobot.event.EventBus;

/**
 * Logs in again with what the last login stored: the third-party account, or the previous user
 * and the saved password. The outcome is posted as an {@link AutoLoginEvent}.
 */
public class LoginModel implements IModel {

    public static LoginModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean hasThirdPartyLogin() {
        return UserStore.getInstance().getThreeLoginUser() != null;
    }

    /**
     * Needs hasThirdPartyLogin to be true. The stored LoginBean is sent again and, on success,
     * stored again along with the new session.
     */
    public void thirdPartyLogin() {
        LoginBean bean = UserStore.getInstance().getThreeLoginUser();
        UserModel.getInstance().threeLogin(bean, new ThreeLoginCallback(bean));
    }

    public boolean hasSavedCredentials() {
        User prevUser = UserStore.getInstance().getPrevUser();
        return prevUser != null && UserStore.getInstance().getPassword(prevUser.getUserId()) != null;
    }

    /**
     * Needs hasSavedCredentials to be true, because prevUser and its password are read directly.
     */
    public void autoLogin() {
        User prevUser = UserStore.getInstance().getPrevUser();
        String password = UserStore.getInstance().getPassword(prevUser.getUserId());

        User requestUser = new User();
        requestUser.setCellphone(prevUser.getCellphone());
        // The server gets the SHA-1 hex of the saved password, while the plain password goes only
        // into the callback, which stores it again after success.
        requestUser.setPass(CryptoUtil.sha1Hex(password));
        requestUser.setDeviceType(0);

        // The push registration id is sent as the device id whenever one is returned.
        String alias = UmengManager.getInstance().getUmengRegisterId(AppContext.getInstance().getContext());
        if (alias != null) {
            requestUser.setDeviceId(alias);
        }

        // resolution is given as "<width>x<height>"
        String resolution = DeviceInfo.getResolution(AppContext.getInstance().getContext());
        // For "1080x1920", pos is 4, so the width is "1080" and the height "1920".
        int pos = resolution.indexOf('x');
        requestUser.setResolutionWidth(resolution.substring(0, pos));
        requestUser.setResolutionHeight(resolution.substring(pos + 1));

        String channel = AppContext.getInstance().getChannel();
        if (null != channel) {
            requestUser.setChannel(channel);
        }

        UserModel.getInstance().login(requestUser, new LoginCallback(requestUser, password));
    }

    /**
     * Wraps the LoginEvent and its error, which is null on success, in one AutoLoginEvent for
     * EventBus subscribers.
     */
    private void postResult(LoginEvent loginEvent, NetworkError error) {
        AutoLoginEvent event = new AutoLoginEvent();
        event.setEvent(loginEvent);
        event.setError(error);
        EventBus.getDefault().post(event);
    }

    //////////////////////////////////////////////////////// inner class /////////////////////////////////////////////////////////
    private class ThreeLoginCallback extends CallbackAdapter<ThreeLoginResponse> {
        private LoginBean bean;

        private ThreeLoginCallback(LoginBean bean) {
            this.bean = bean;
        }

        @Override
        public void onSuccess(ThreeLoginResponse response) {
            User user = new User();
            user.setToken(response.getToken());
            // The user id arrives as a decimal string; a non-numeric value throws
            // NumberFormatException here, before anything is stored.
            user.setUserId(Long.parseLong(response.getUserId()));
            UserStore.getInstance().setThreeLoginUser(bean);
            UserStore.getInstance().setCurrentUser(user);
            UserStore.getInstance().setThreeType(bean.getThree_type());
            postResult(LoginEvent.AUTO_LOGIN_SUCCESS, null);
        }

        @Override
        public void onFailure(NetworkError error) {
            postResult(LoginEvent.AUTO_LOGIN_FAILED, error);
        }
    }

    private class LoginCallback extends CallbackAdapter<User> {
        private User user;
        private String password;

        private LoginCallback(User user, String password) {
            this.user = user;
            this.password = password;
        }

        @Override
        public void onSuccess(User responseUser) {
            // The phone and password hash from the request are copied onto the server's user
            // before it is stored as both previous and current user, and the plain password is
            // kept under its id.
            responseUser.setCellphone(user.getCellphone());
            responseUser.setPass(user.getPass());

            UserStore.getInstance().setPrevUser(responseUser);
            UserStore.getInstance().setCurrentUser(responseUser);
            UserStore.getInstance().setPassword(responseUser.getUserId(), password);

            // The login counts as complete only once the contact details arrive; if they fail,
            // AUTO_GET_USER_DETAIL_FAILED is posted even though the user is already stored.
            UserModel.getInstance().fetchContactDetails(responseUser, new ContactDetailsCallback(responseUser));
        }

        @Override
        public void onFailure(NetworkError error) {
            postResult(LoginEvent.AUTO_LOGIN_FAILED, error);
        }
    }

    private class ContactDetailsCallback extends CallbackAdapter<ResponseGetContactDetails> {
        private User user;

        private ContactDetailsCallback(User user) {
            this.user = user;
        }

        @Override
        public void onSuccess(ResponseGetContactDetails response) {
            Contact contact = response.getItem();
            // An empty name is replaced by the user's masked phone number, so the stored contact
            // has a name to show.
            if (TextUtils.isEmpty(contact.getName())) {
                contact.setName(user.getMaskedCellphone());
            }
            UserStore.getInstance().setCurrentContact(contact);
            postResult(LoginEvent.AUTO_GET_USER_DETAIL_SUCCESS, null);
        }

        @Override
        public void onFailure(NetworkError error) {
            postResult(LoginEvent.AUTO_GET_USER_DETAIL_FAILED, error);
        }
    }

    private static final class InstanceHolder {
        private static final LoginModel INSTANCE = new LoginModel();
    }
}
