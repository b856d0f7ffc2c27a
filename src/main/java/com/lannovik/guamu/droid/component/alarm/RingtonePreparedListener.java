/*
 * Starts the shared ringtone player once its asynchronous prepare completes.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.media.MediaPlayer;

final class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
	@Override
	public void onPrepared(MediaPlayer mp) {
		AlarmHelper.ringtonePlayer.start();
	}
}
