package com.lannovik.guamu.droid.goal.milestone;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MarkMilestoneActivity activity;

    KeyboardVisibilityListener(MarkMilestoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int[] loc = new int[2];
        activity.textInputLayout.getLocationOnScreen(loc);
        // The input bar sits near the bottom of the screen only while the keyboard is closed
        if (loc[1] > DeviceUtils.getScreenHeight(activity) * .8) {
            activity.textInputLayout.setVisibility(View.GONE);
        } else if (activity.faceBoard.getVisibility() != View.VISIBLE) {
            // Not shown when the check below hides it again: on and off in one pass asks for a
            // new layout each time, and the listener never comes to rest.
            activity.textInputLayout.setVisibility(View.VISIBLE);
        }
        // This runs after the position check, so an open face board always hides the input bar.
        if (activity.faceBoard.getVisibility() == View.VISIBLE) {
            activity.textInputLayout.setVisibility(View.GONE);
        }
    }
}
