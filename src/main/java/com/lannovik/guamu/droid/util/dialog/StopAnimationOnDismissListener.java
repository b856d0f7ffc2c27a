/*
 * Stops the waiting dialog's frame animation when the dialog is dismissed. The checks skip a null
 * drawable or one that is no longer running.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;

final class StopAnimationOnDismissListener implements DialogInterface.OnDismissListener {
	final AnimationDrawable drawable;
	
	StopAnimationOnDismissListener(AnimationDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if ((drawable != null) && (drawable.isRunning())) {
			drawable.stop();
		}
	}
}
