/*
 * Controls the recruitment detail screen through RecruitDetailUI. Each network action (load
 * detail, add favorite, enroll) shows progress on the UI, then calls a lazily created
 * RecruitDetailModel with a callback object. That callback holds this presenter and later hides
 * the progress and updates the UI. Navigation methods start other activities and pass the job,
 * company or recruit as an intent extra. Dialog methods pair each button with a small listener
 * class; only the warning confirm calls back into requestEnroll, and only the login confirm opens
 * login.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.recruit.company.CompanyDetailActivity;
import com.lannovik.guamu.droid.recruit.complaint.ComplaintActivity;
import com.lannovik.guamu.droid.recruit.enroll.EnrollListActivity;
import com.lannovik.guamu.droid.recruit.map.RouteActivity;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengShare;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

/**
 * 招聘详情的控制器.
 *
 * @see RecruitDetailActivity
 */
public class RecruitDetailPresenter extends BasePresenter<RecruitDetailUI> {
    /**
     * STATE_ENROLLED is also the type argument that loadDetail passes to fetchDetail.
     */
    public static final String STATE_NOT_ENROLLED = "1";
    public static final String STATE_ENROLLED = "2";
    /**
     * 报名成功
     */
    private static final String STATE_ENROLL_SUCCESS = "2";
    /**
     * Created on first use by getRecruitModel; requests go through that accessor, so the model is
     * never null when used.
     */
    private RecruitDetailModel recruitModel;

    public RecruitDetailModel getRecruitModel() {
        if (recruitModel == null) {
            recruitModel = new RecruitDetailModel();
        }
        return recruitModel;
    }

    /**
     * 获取招聘信息详情
     */
    public void loadDetail(String jobId) {
        // The progress shown here is hidden by DetailCallback on both success and failure.
        getUi().showProgress();
        getRecruitModel().fetchDetail(jobId, STATE_ENROLLED, new DetailCallback(this));
    }

    /**
     * 添加收藏
     */
    public void addFavorite(String jobId) {
        // FavoriteCallback hides this progress on failure, and on success when the body is
        // non-null.
        getUi().showProgress();
        getRecruitModel().addFavorite(jobId, new FavoriteCallback(this));
    }

    /**
     * 申请报名
     */
    public void requestEnroll(String jobId) {
        // 申请报名
        getUi().showProgress();
        // ApplyWarningConfirmListener also reaches this method after the user confirms the warning
        // dialog; EnrollCallback ends the progress.
        getRecruitModel().requestEnroll(jobId, new EnrollCallback(this));
    }

    /**
     * 跳转到公司主页
     *
     * @param companyId 企业 ID
     */
    public void openCompanyDetail(String companyId) {
        // Extra keys must match what the target activity reads; here the company ID goes under
        // "company_id".
        Intent intent = new Intent(getContext(), CompanyDetailActivity.class);
        intent.putExtra("company_id", companyId);
        getContext().startActivity(intent);
    }

    /**
     * 举报
     *
     * @param jobId 招聘职位 Id
     */
    public void openComplaint(String jobId) {
        Intent intent = new Intent(getContext(), ComplaintActivity.class);
        intent.putExtra("key_job_id", jobId);
        getContext().startActivity(intent);
    }

    /**
     * 查看路线
     */
    public void openRoute(Recruit recruit) {
        // The whole Recruit object is passed as an extra, so Recruit must be a type that Intent
        // extras accept.
        Intent intent = new Intent(getContext(), RouteActivity.class);
        intent.putExtra("keyRecruit", recruit);
        getContext().startActivity(intent);
    }

    /**
     * 跳转到应聘能人列表
     */
    public void openEnrollList(String jobId) {
        Intent intent = new Intent(getContext(), EnrollListActivity.class);
        intent.putExtra("job_id", jobId);
        getContext().startActivity(intent);
    }

    public void callPhone(String strPhone) {
        try {
            // The event is recorded before the intent is built, so taps are counted even when the
            // call cannot start.
            StatisticManager.getInstance().onEvent("clicknumandbutton");
            // For example, "12345" becomes the URI tel:12345, which is opened with ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + strPhone));
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showInfo(R.string.web_do_not_call_phone);
        }
    }

    /**
     * 分享.
     */
    public void shareRecruit(Activity activity, String description, String title, String url) {
        // A new UmengShare is created for each share and initialised with the activity before the
        // content is set and sent; the third content argument is passed as null.
        UmengShare share = new UmengShare();
        share.init(activity);
        share.setShareContent(description, title, null, url);
        share.sendShare();
    }

    /**
     * 显示登录提示
     */
    public void showLoginPrompt(Activity activity) {
        // The login dialog appears only while both a UI and a context exist; otherwise the call
        // does nothing.
        if (getUi() != null && getContext() != null) {
            DialogUtil.showMessageBoxNoTitle(getContext(),
                    getContext().getString(R.string.btn_login_enroll),
                    getContext().getString(R.string.btn_login),
                    getContext().getString(R.string.btn_cancel),
                    new LoginConfirmListener(this, activity),
                    new LoginCancelListener(this)
            );
        }
    }

    /**
     * 申请前报名提示
     */
    public void showApplyWarning(String jobId) {
        // Button labels are passed as null; only the confirm listener carries jobId on to
        // requestEnroll.
        DialogUtil.showMessageBoxNoTitle(getContext(),
                AppContext.getInstance().getString(R.string.warn_msg_apply_enroll),
                null,
                null,
                new ApplyWarningConfirmListener(this, jobId),
                new ApplyWarningCancelListener(this)
        );
    }

    /**
     * Both listeners given here only dismiss the dialog, so neither button starts an enrollment.
     */
    private void showEnrollPrompt() {
        // 报名弹窗
        DialogUtil.showMessageBoxNoTitle(getContext(),
                getContext().getString(R.string.btn_enroll),
                getContext().getString(R.string.recruit_detail_enroll),
                getContext().getString(R.string.btn_cancel),
                new EnrollConfirmListener(this),
                new EnrollCancelListener(this)
        );
    }
}
