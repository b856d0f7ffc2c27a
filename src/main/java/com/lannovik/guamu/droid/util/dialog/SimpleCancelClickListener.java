/*
 * Handles showMessageBoxNoTitle's cancel button by passing the dialog to the listener. It never
 * dismisses, so with a null listener the tap does nothing.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Dialog;
import android.view.View;

final class SimpleCancelClickListener implements View.OnClickListener {
	final DialogUtil.OnClickListener listener;
	final Dialog dialog;
	
	SimpleCancelClickListener(DialogUtil.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onDialogClick(dialog);
		}
	}
}
