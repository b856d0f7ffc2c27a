/*
 * Handles showConfirmDialog's OK button. It dismisses the dialog first, then passes the already
 * dismissed dialog to the listener, if one was given.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissingClickListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogUtil.OnClickListener listener;
	
	DismissingClickListener(Dialog dialog, DialogUtil.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (listener != null) {
			listener.onDialogClick(dialog);
		}
	}
}
