/*
 * Provides one shared access point for user-related server calls. Each method except logout
 * forwards its arguments to a RestClient API service and passes the given Retrofit callback
 * through, so results arrive asynchronously on that callback. logout first ends any third-party
 * session recorded in UserStore, then asks the server to drop the stored token.
 */
package com.lannovik.guamu.droid.user;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.ThreeLoginResponse;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestNewPass;
import com.lannovik.guamu.droid.rest.model.request.RequestSchoolList;
import com.lannovik.guamu.droid.rest.model.request.RequestVerifyCode;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseSchoolList;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengLogin;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit.Callback;

public class UserModel implements IModel {

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily, and
     * the JVM's class initialization makes that creation happen once.
     */
    public static UserModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void fetchSchools(RequestSchoolList request, Callback<ResponseSchoolList> callback) {
        RestClient.getUserApiService().getSchoolList(request, callback);
    }

    public void requestVerifyCode(RequestVerifyCode request, Callback<BaseResponse> callback) {
        RestClient.getUserApiService().verifyCode(request, callback);
    }

    public void login(User user, Callback<User> callback) {
        RestClient.getUserApiService().login(user, callback);
    }

    public void threeLogin(LoginBean loginBean, Callback<ThreeLoginResponse> callback) {
        RestClient.getUserApiService().threeLogin(loginBean, callback);
    }

    public void register(User user, Callback<BaseResponse> callback) {
        RestClient.getUserApiService().register(user, callback);
    }

    public void fetchContactDetails(User user, Callback<ResponseGetContactDetails> callback) {

        // The contact service is built with the user's token, and the user id is sent as its
        // decimal string.
        RestClient.getContactApiService(user.getToken()).getContactDetails(String.valueOf(user.getUserId()), callback);
    }

    public void modifyPassword(User user, RequestNewPass requestNewPass, Callback<BaseResponse> baseResponseCallback) {
        RestClient.getUserApiService().modifyPass(user.getToken(), requestNewPass, baseResponseCallback);
    }

    public void logout(Callback<BaseResponse> callback) {
        // The stored third-party type picks the platform to sign out of: "1" SHARE_MEDIA.WEIXIN,
        // "2" QQ, "3" SINA. Any other value skips this step.
        String thirdPartyType = UserStore.getInstance().getThreeType();
        if (!StringUtils.isNullOrEmpty(thirdPartyType)) {
            if ("1".equals(thirdPartyType)) {
                UmengLogin.getInstance().logout(SHARE_MEDIA.WEIXIN);
            } else if ("2".equals(thirdPartyType)) {
                UmengLogin.getInstance().logout(SHARE_MEDIA.QQ);
            } else if ("3".equals(thirdPartyType)) {
                UmengLogin.getInstance().logout(SHARE_MEDIA.SINA);
            }
        }
        String token = UserStore.getInstance().getToken();
        // Without a stored token, no server logout is made and the callback is never invoked.
        if (!StringUtils.isNullOrEmpty(token)) {
            RestClient.getUserApiService().logout(token, callback);
        }
    }

    /**
     * Holds the single instance returned by getInstance.
     */
    private static final class InstanceHolder {
        private static final UserModel INSTANCE = new UserModel();
    }
}
