/*
 * Runs after each layout pass and shows or hides the reply text bar according to its vertical
 * position on screen and whether the emoji board is open.
 */
package com.lannovik.guamu.droid.message;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;

class ReplyCommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReplyCommentActivity activity;

    ReplyCommentLayoutListener(ReplyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int[] location = new int[2];
        activity.textInputLayout.getLocationOnScreen(location);
        float screenHeight = DeviceUtils.getScreenHeight(AppContext.getInstance().getContext());
        // A bar whose top lies below 80% of the screen height is hidden; on a 2000 px screen, y =
        // 1700 hides it and y = 1500 shows it.
        if (location[1] > screenHeight * 0.8) {
            activity.textInputLayout.setVisibility(View.GONE);
        } else {
            activity.textInputLayout.setVisibility(View.VISIBLE);
        }
        // This check comes last, so an open emoji board hides the bar whatever the position check
        // decided.
        if(activity.faceBoard.getVisibility() == View.VISIBLE){
            activity.textInputLayout.setVisibility(View.GONE);
        }
    }
}
