/*
 * Dismisses the given dialog on any click; showSimpleArrayDialog attaches it to the list's
 * background view.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final Dialog dialog;

	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
