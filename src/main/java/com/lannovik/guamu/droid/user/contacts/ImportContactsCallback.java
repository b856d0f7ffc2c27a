/*
 * Receives the server's answer to the contact import and shows a confirm dialog whose button,
 * through ImportFailDialogListener or ImportSuccessDialogListener, sends the user to the main tab.
 */
package com.lannovik.guamu.droid.user.contacts;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class ImportContactsCallback extends CallbackAdapter<BaseResponse> {

    final ImportContactsActivity activity;

    ImportContactsCallback(ImportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(NetworkError error) {
        // Progress is hidden before the destroyed check, so the spinner is cleared in every case;
        // only the dialog needs a live activity.
        activity.hideProgress();
        if (!activity.isDestroyedFlag()) {
            CharSequence message = activity.getText(R.string.msg_import_contact_fail);
            DialogUtil.showConfirmDialog(activity, message, new ImportFailDialogListener(this));
        }
    }

    @Override
    public void onSuccess(BaseResponse result) {
        activity.hideProgress();
        if (!activity.isDestroyedFlag()) {
            CharSequence message = activity.getText(R.string.msg_import_contact_success);
            // Unlike the failure dialog, the success dialog is made cancelable, so it can also be
            // closed with back.
            DialogUtil.showConfirmDialog(activity, message, new ImportSuccessDialogListener(this))
                    .setCancelable(true);
        }
    }
}
