/*
 * Handles showMessageBox's cancel button. A given listener takes over: it receives the dialog, the
 * item's Intent is not started, and the dialog stays open unless the listener dismisses it.
 * Without a listener, the item's Intent, if any, is started and the dialog dismissed.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class MessageBoxCancelClickListener implements View.OnClickListener {
	final DialogUtil.OnClickListener listener;
	final Dialog dialog;
	final DialogUtil.DialogItem item;
	final Context context;
	
	MessageBoxCancelClickListener(DialogUtil.OnClickListener listener, Dialog dialog,
			DialogUtil.DialogItem item, Context context) {
		this.listener = listener;
		this.dialog = dialog;
		this.item = item;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onDialogClick(dialog);
		} else {
			if (item != null && item.getIntent() != null) {
				context.startActivity(item.getIntent());
			}
			dialog.dismiss();
		}
	}
}
