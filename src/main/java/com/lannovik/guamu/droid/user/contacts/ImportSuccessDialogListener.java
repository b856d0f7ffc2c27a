/*
 * Button handler for the import-succeeded dialog; it reaches the activity through the callback
 * that showed it and moves to the main tab, as the failure path does.
 */
package com.lannovik.guamu.droid.user.contacts;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class ImportSuccessDialogListener implements DialogUtil.OnClickListener {

    final ImportContactsCallback callback;

    ImportSuccessDialogListener(ImportContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        callback.activity.backToMainTab();
    }
}
