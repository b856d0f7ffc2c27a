/*
 * Button handler for the import-failed dialog; it reaches the activity through the callback that
 * showed the dialog and sends the user to the main tab.
 */
package com.lannovik.guamu.droid.user.contacts;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class ImportFailDialogListener implements DialogUtil.OnClickListener {

    final ImportContactsCallback callback;

    ImportFailDialogListener(ImportContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        callback.activity.backToMainTab();
    }
}
