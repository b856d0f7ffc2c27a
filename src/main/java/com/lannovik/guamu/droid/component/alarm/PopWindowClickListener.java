/*
 * Close button handler for the alarm popup: stops ringtone and vibration, dismisses the popup,
 * then finishes the hosting activity.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.view.View;

class PopWindowClickListener implements View.OnClickListener {
	final PopWindowSetupTask setupTask;

	PopWindowClickListener(PopWindowSetupTask setupTask) {
		this.setupTask = setupTask;
	}

	@Override
	public void onClick(View v) {
		AlarmHelper.stopRingtone(setupTask.activity);
		AlarmHelper.stopVibrate(setupTask.activity);
		setupTask.activity.dialog.dismissPopup();
		setupTask.activity.finish();
	}
}
