/*
 * Runs when the create/mark popup closes: it turns the title bar's right icon back and schedules
 * its re-enabling on the app's main handler.
 */
package com.lannovik.guamu.droid.goal.dream;

import android.widget.PopupWindow;

import com.lannovik.guamu.droid.app.AppContext;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final DreamActivity activity;

    PopupDismissListener(DreamActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.rightImage.startAnimation(activity.collapseAnimation);
        // The 500 ms delay matches collapseAnimation's duration, so the icon takes taps only once
        // it is upright again.
        AppContext.getInstance().getMainHandler().postDelayed(new PopupDismissRunnable(this), 500);

    }


}
