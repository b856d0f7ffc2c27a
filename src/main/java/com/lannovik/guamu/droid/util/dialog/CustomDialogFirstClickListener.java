/*
 * Reports a tap on a CustomDialog's first button to its OnclickListener as index 0 and leaves the
 * dialog open.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.view.View;

class CustomDialogFirstClickListener implements View.OnClickListener {
	final CustomDialog dialog;
	final CustomDialog.OnclickListener listener;

	CustomDialogFirstClickListener(CustomDialog dialog, CustomDialog.OnclickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onItemClick(0);
		
	}
}
