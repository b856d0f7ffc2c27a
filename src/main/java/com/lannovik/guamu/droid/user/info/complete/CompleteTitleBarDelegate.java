/*
 * Title bar actions for the profile completion screen. The right text validates the form and sends
 * a tourist user to login. For any other user it uploads name, gender, school, city, signature and
 * an optional avatar through the user API, and SaveInfoCallback finishes the flow. The left image
 * leaves the screen by the same flag-based branch that the back key uses in
 * CompleteUserInfoActivity.
 */
package com.lannovik.guamu.droid.user.info.complete;

import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

class CompleteTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final CompleteUserInfoActivity activity;

    CompleteTitleBarDelegate(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickRightText() {

        // 校验用户信息
        if (activity.validateInput()) {
            // 获取用户认证标识
            String userToken = UserStore.getInstance().getToken();
            // 获取当前用户信息
            User userInfo = UserStore.getInstance().getCurrentUser();
            // 如果是匿名用户
            if (userInfo.isTourist()) {
                // Tourists are sent to login without saving, and no progress dialog is shown, so
                // nothing needs hiding.
                UiUtil.openLoginActivity(activity);
            } else {
                // 获取当前用户ID
                long userId = userInfo.getUserId();
                // 显示加载框
                activity.showProgress();
                // 用户头像
                TypedFile coverFile = null;
                TypedFile thumbnailFile = null;
                // If no avatar was picked, both files stay null and the request carries no image
                // part. If one was picked, the same file is sent as both cover and thumbnail.
                if (!StringUtils.isNullOrEmpty(activity.avatarPath)) {
                    File file = new File(activity.avatarPath);
                    coverFile = new TypedFile("image/*", file);
                    thumbnailFile = new TypedFile("image/*", file);
                }

                TypedString name = new TypedString(activity.nameInput.getText().toString());
                int genderIndex = Contact.getGenderIndex(activity, activity.genderInput.getText().toString());
                String genderText = "";
                // Only indexes 0 and 1 are sent, as "0" or "1". Any other index, for example a
                // negative one, sends an empty string, and the raw index still goes to
                // SaveInfoCallback.
                if (genderIndex >= 0 && genderIndex < 2) {
                    genderText = genderIndex + "";
                }
                TypedString gender = new TypedString(genderText);
                TypedString school = new TypedString(activity.schoolInput.getText().toString());
                TypedString city = new TypedString(activity.cityInput.getText().toString());
                TypedString description = new TypedString(activity.signatureInput.getText().toString());
                // 保存信息
                RestClient.getUserApiService().addUserInfo(userToken, userId + "", name, null, gender,
                        school, null, city, description, coverFile, thumbnailFile, null, null,
                        null, null, null, new SaveInfoCallback(this, genderIndex));
            }
        }
    }

    @Override
    public void onClickLeftImage() {

        // This is the same choice the back key makes. With the go-to-main-tab flag set, the screen
        // resets the tabs and finishes; otherwise it restarts MainTabActivity in a new task.
        if (AppSettings.getInstance().isGotoMainTabActivity()) {
            activity.logoutAndFinish();
        } else {
            activity.backToMainTab();
        }
    }
}
