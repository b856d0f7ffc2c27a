/*
 * Dialog click callback that dismisses the dialog, then opens the login screen from the activity
 * given at construction.
 */
package com.lannovik.guamu.droid.util;

import android.app.Activity;
import android.app.Dialog;

import com.lannovik.guamu.droid.util.dialog.DialogUtil;

final class EnrollLoginListener implements DialogUtil.OnClickListener {

	final Activity activity;

	EnrollLoginListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog) {
		dialog.dismiss();
		UiUtil.openLoginActivity(activity);
	}
}
