/*
 * Stops the waiting dialog's frame animation when the dialog is cancelled. The checks skip a null
 * drawable or one that is no longer running.
 */
package com.lannovik.guamu.droid.util.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;

final class StopAnimationOnCancelListener implements DialogInterface.OnCancelListener {
	final AnimationDrawable drawable;
	
	StopAnimationOnCancelListener(AnimationDrawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if ((drawable != null) && (drawable.isRunning())) {
			drawable.stop();
		}
	}
}
