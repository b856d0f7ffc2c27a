/*
 * Dialog click callback that only dismisses the dialog it was clicked in.
 */
package com.lannovik.guamu.droid.util;

import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

final class DismissListener implements DialogUtil.OnClickListener {

    @Override
    public void onDialogClick(Dialog dialog) {
        dialog.dismiss();
    }
}
