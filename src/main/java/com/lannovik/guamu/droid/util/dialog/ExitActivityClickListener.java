/*
 * Handles showQuitEditConfirm's quit button by dismissing the dialog, setting RESULT_CANCELED and
 * finishing the activity.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

final class ExitActivityClickListener implements DialogUtil.OnClickListener {
	final Context context;
	
	
	ExitActivityClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDialogClick(Dialog dialog) {
		// The context must be an Activity, or the casts that follow throw ClassCastException.
		dialog.dismiss();
		((Activity) context).setResult(Activity.RESULT_CANCELED);
		((Activity) context).finish();
	}
	
}
