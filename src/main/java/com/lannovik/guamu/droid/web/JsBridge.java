/*
 * Exposes the methods that page script in WebActivity calls through the object registered as
 * "android". Those calls arrive on the WebView's script thread, so each one is reposted to the
 * main handler as a small task. The tasks read the shared activity field and call back into the
 * three package-level helpers here for the enrollment dialogs and the profile editor.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 网页跳转
 */
public class JsBridge {

    /**
     * Activity that hosts the page. Tasks such as CallPhoneTask check it for null before use,
     * while the package-level helpers below use it directly.
     */
    WebActivity activity;

    public JsBridge(final WebActivity activity) {
        this.activity = activity;
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callPhone(final String phone) {
        // Posting instead of calling directly moves the intent launch off the script thread and
        // onto the main thread.
        AppContext.getInstance().getMainHandler().post(new CallPhoneTask(this, phone));
        return;
    }

    /**
     * 打开企业地图
     */
    @JavascriptInterface
    public void openCompanyMap(final String companyModelString) {
        AppContext.getInstance().getMainHandler().post(new OpenCompanyMapTask(this, companyModelString));
        return;
    }

    /**
     * 查看职位地图
     */
    @JavascriptInterface
    public void openJobMap(final String modelString) {
        AppContext.getInstance().getMainHandler().post(new OpenJobMapTask(this, modelString));
        return;
    }

    /**
     * 查看企业详情
     */
    @JavascriptInterface
    public void gotoCompanyDetail(final String companyModelString) {
        AppContext.getInstance().getMainHandler().post(new OpenCompanyDetailTask(this, companyModelString));
        return;
    }

    /**
     * 查看职位详情
     */
    @JavascriptInterface
    public void gotoJobDetail(final String positionString) {
        AppContext.getInstance().getMainHandler().post(new JobWebOpener(this, positionString));
        return;
    }

    /**
     * 跳转至登录
     */
    @JavascriptInterface
    public void gotoLogin() {
        // EnrollStateTask also calls this for state 3, so the redirect is reached both from script
        // and from Java.
        AppContext.getInstance().getMainHandler().post(new LoginRedirectTask(this));
        return;
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void refreshAfterLogin() {
        AppContext.getInstance().getMainHandler().post(new LoginLaunchTask(this));
        return;
    }

    /**
     * 联系方式点击，直接拨打电话
     */
    @JavascriptInterface
    public void openAskDialog(String phone_number) {
        // Reuses callPhone, so a contact click dials at once with no confirmation step.
        callPhone(phone_number);
        return;
    }


    /**
     * 举报
     */
    @JavascriptInterface
    public void gotoComplain(String compStr) {
        AppContext.getInstance().getMainHandler().post(new ComplaintLaunchTask(this, compStr));
        return;
    }

    /**
     * 收藏
     */
    @JavascriptInterface
    public void onFavoriteResult(String favStr) {
        AppContext.getInstance().getMainHandler().post(new FavoriteResultToast(this, favStr));
        return;
    }

    /**
     * 报名结果
     */
    @JavascriptInterface
    public void isEnrollResult(String enrollStr) {
        AppContext.getInstance().getMainHandler().post(new EnrollStateTask(this, enrollStr));
        return;
    }

    /**
     * Called by EnrollStateTask on the main thread. It builds a titled confirm dialog from string
     * resources, and the dialog's button only dismisses it.
     */
    final void showEnrollFailDialog() {
        String title = activity.getString(R.string.recruit_enroll_false_title);
        String content = activity.getString(R.string.recruit_enroll_false_content);

        DialogUtil.showTitledConfirmDialog(activity, title, content, null,
                new DismissFailDialogListener(this));
    }

    /**
     * Success counterpart of showEnrollFailDialog, reached when the enrollment state is 2.
     */
    final void showEnrollSuccessDialog() {
        String title = activity.getString(R.string.recruit_enroll_success_title);
        String content = activity.getString(R.string.recruit_enroll_success_content);

        DialogUtil.showTitledConfirmDialog(activity, title, content, null, new DismissSuccessDialogListener(this));
    }

    /**
     * Opens the profile editor directly; EnrollStateTask uses this for state 1.
     */
    final void gotoModifyProfile() {
        Intent intent = new Intent(activity, ModifiedMyProfileActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 弹出完善资料界面
     */
    @JavascriptInterface
    public void showUserInfoCompleteConfirmDialog() {
        // Unlike gotoUserInfoCompletePage, this asks the user to confirm before the profile editor
        // opens.
        AppContext.getInstance().getMainHandler().post(new OpenProfileDialogTask(this));
        return;
    }


    /**
     * 完善资料
     */
    @JavascriptInterface
    public void gotoUserInfoCompletePage() {
        AppContext.getInstance().getMainHandler().post(new OpenProfileTask(this));
        return;
    }

    /**
     * 跳转到个人中心
     */
    @JavascriptInterface
    public void gotoUserCenter(final long userId) {
        // The id is a primitive long, so script must pass a number. OpenUserCenterTask then
        // chooses between the user's own tab and a contact page.
        AppContext.getInstance().getMainHandler().post(new OpenUserCenterTask(this, userId));
        return;
    }

    /**
     * 报名列表
     */
    @JavascriptInterface
    public void openApplicantList(String recruitModelString) {
        AppContext.getInstance().getMainHandler().post(new OpenApplicantListTask(this, recruitModelString));
        return;
    }


    @JavascriptInterface
    public void showToast(final String msg) {
        // ShowToastTask drops null or empty messages.
        AppContext.getInstance().getMainHandler().post(new ShowToastTask(this, msg));
        return;
    }

}
