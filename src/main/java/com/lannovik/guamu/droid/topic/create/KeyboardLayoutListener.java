/*
 * Keeps the text input bar in step with the keyboard by checking where the bar sits on screen on
 * every global layout pass of the view tree.
 */
package com.lannovik.guamu.droid.topic.create;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopicCreateActivity activity;

    KeyboardLayoutListener(TopicCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int location[] = new int[2];
        activity.textInputLayout.getLocationOnScreen(location);

        Logger.i("jdoe", "location =" + location[1] + "....device=" + DeviceUtils.getScreenHeight(activity)*0.8);
        // The bar hides when its top lies below 80% of the screen height: on a 1920 px screen the
        // limit is 1536, so a top at 1700 hides it and a top at 900 shows it.
        if (location[1] > DeviceUtils.getScreenHeight(activity)*.8) {
            activity.textInputLayout.setVisibility(View.GONE);

        } else {
            activity.textInputLayout.setVisibility(View.VISIBLE);
        }

        // Checked last, so an open face board overrides the position test and keeps the bar
        // hidden.
        if (activity.faceBoard.getVisibility() == View.VISIBLE) {
            activity.textInputLayout.setVisibility(View.GONE);
        }

    }
}
