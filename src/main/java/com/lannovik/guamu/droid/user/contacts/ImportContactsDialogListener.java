/*
 * Confirm handler for the dialog ImportContactsActivity shows when the device has no contact
 * numbers; pressing it leaves for the main tab through backToMainTab.
 */
package com.lannovik.guamu.droid.user.contacts;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

class ImportContactsDialogListener implements DialogUtil.OnClickListener {

    final ImportContactsActivity activity;

    ImportContactsDialogListener(ImportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        activity.backToMainTab();
    }
}
