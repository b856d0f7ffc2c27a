/*
 * Builds the alarm popup on the activity: shows the layout centered, picks an image, fades the
 * overlay, fills in the message and wires the close button. The image is a random cached server
 * URL when online and a positive count is stored, and a random bundled icon when offline, when no
 * count is stored, or on any error.
 */
package com.lannovik.guamu.droid.component.alarm;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;

import java.util.Random;

class PopWindowSetupTask implements Runnable {
	final AlarmPopWindowActivity activity;

	PopWindowSetupTask(AlarmPopWindowActivity alarmPopWindowActivity) {
		activity = alarmPopWindowActivity;

	}

	@Override
	public void run() {
		activity.dialog.createPopupWindow(R.layout.alarm_popwindow, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.dialog.setPopupOutsideTouchable(true);
		activity.dialog.showPopupAtLocation(activity.closeButton, Gravity.CENTER, 0, 0);
		// Must follow showPopupAtLocation, since the views it looks up live in the popup's
		// content.
		activity.findDialogViews();
		Random random = new Random();
		if (NetworkUtils.isConnected(AppContext.getInstance().getContext())) {
			try {
				// AlarmImageCallback stores the count (an int) and the URLs in the default prefs.
				PreferenceHelper preferEntry = PreferenceHelper.getInstance();
				int imageCount = 0;
				if (preferEntry != null)
					imageCount = preferEntry.getInt(AlarmHelper.KEY_IMAGE_NUM, 0);
				if (imageCount > 0) {
					// The index runs from 0 to count minus 1, e.g. count 10 gives 0 to 9, matching
					// keys image_url0 to image_url9; a key without a URL yields null and
					// displayImage is skipped.
					int randomValue = random.nextInt(imageCount);
					String imageUrl = preferEntry.getString(AlarmHelper.KEY_IMAGE_URL + randomValue,
							null);
					if (!StringUtils.isNullOrEmpty(imageUrl)) {
						ImageLoader.getInstance().displayImage(activity.popImage, imageUrl);
					}
				} else {
					int randomValue = random.nextInt(activity.dialogIcons.length);
					ImageLoader.getInstance().displayImage(activity.popImage, activity.dialogIcons[randomValue]);
				}

			} catch (Exception e) {
				e.printStackTrace();
				int randomValue = random.nextInt(activity.dialogIcons.length);
				ImageLoader.getInstance().displayImage(activity.popImage, activity.dialogIcons[randomValue]);
			}
		} else {
			int randomValue = random.nextInt(activity.dialogIcons.length);
			ImageLoader.getInstance().displayImage(activity.popImage, activity.dialogIcons[randomValue]);
		}
		// The overlay fades from full to 10% opacity over 2000 ms; fill-after keeps it at 10%
		// afterwards.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);
		activity.mengbanImage.startAnimation(alphaAnimation);
		// A failure in buildMessage is printed and the text is still set from whatever
		// spannableMessage holds.
		try {
			activity.buildMessage();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		activity.targetText.setText(activity.spannableMessage);
		activity.dialog.getContentView()
				.findViewById(R.id.alarm_popwindow_iamgebutton)
				.setOnClickListener(new PopWindowClickListener(this));
	}
}
