/*
 * Receives the result of the enrollment request sent by RecruitDetailPresenter.requestEnroll. On
 * failure it hides the progress indicator and shows a network-error toast, and skips both if the
 * UI is detached. On a non-null response it first opens a success dialog when the returned state
 * is "2". It then hides progress and passes the state to the UI so the UI can update its
 * enrollment controls.
 */
package com.lannovik.guamu.droid.recruit.detail;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;
import com.lannovik.guamu.droid.util.toast.Toaster;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class EnrollCallback extends CallbackAdapter {
    final RecruitDetailPresenter presenter;

    EnrollCallback(RecruitDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        showEnrollResult((ResponseEnrollState) response);
    }

    @Override
    public void onFailure(NetworkError failedRequestDetail) {
        if (presenter.getUi() != null) {
            presenter.getUi().hideProgress();
            // The toast is shown only while the presenter still has a context, although Toaster
            // itself is not given that context.
            if (presenter.getContext() != null) {
                Toaster.showNetworkInfo(failedRequestDetail);
            }
        }
    }

    /**
     * 显示报名结果
     */
    public void showEnrollResult(ResponseEnrollState responseEnrollState) {
        // If the UI is gone or the body is null, everything is skipped, including hiding the
        // progress.
        if (presenter.getUi() != null && responseEnrollState != null) {
            // 报名成功
            if (responseEnrollState.getState().equals("2")) {
                // 显示提示信息
                DialogUtil.showTitledConfirmDialog(presenter.getContext(),
                        AppContext.getInstance().getString(R.string.my_recruit_enroll_success_title),
                        AppContext.getInstance().getString(R.string.my_recruit_enroll_success_content),
                        null,
                        new EnrollSuccessDialogListener(this)
                );
            }
            // These two calls run for every non-null response, whether or not the success dialog
            // was opened.
            presenter.getUi().hideProgress();
            presenter.getUi().onEnrollResponse(responseEnrollState);
        }
    }
}
