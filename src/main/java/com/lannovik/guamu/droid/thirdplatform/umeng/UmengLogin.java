package com.lannovik.guamu.droid.thirdplatform.umeng;

import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Process-wide wrapper around the Umeng third-party sign-in (WeChat, QQ, Weibo). No sign-in
 * platform can be reached from this build, so a sign-in answers that it is not available.
 */
public class UmengLogin {

    private UmengLogin() {
    }

    public static UmengLogin getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 第三方登录：授权成功后以LoginBean回调。The platform is not available, so the listener
     * always gets onLoginFailed.
     */
    public void login(SHARE_MEDIA media, LoginListener listener) {
        listener.onLoginFailed(media);
    }

    /**
     * 注销第三方授权。No platform session is held, so there is nothing to close.
     */
    public void logout(SHARE_MEDIA media) {
    }

    public interface LoginListener {
        void onLoginSuccess(LoginBean bean);

        void onLoginFailed(SHARE_MEDIA media);
    }

    private static final class InstanceHolder {
        private static final UmengLogin INSTANCE = new UmengLogin();
    }
}
