/*
 * Releases and clears the shared ringtone player at playback end, so playRingtone next builds a
 * new one.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.media.MediaPlayer;

final class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mp) {
		AlarmHelper.ringtonePlayer.release();
		AlarmHelper.ringtonePlayer = null;
	}
}
