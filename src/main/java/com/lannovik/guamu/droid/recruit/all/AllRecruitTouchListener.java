/*
 * When the blank overlay is touched, closes the popup and resets both tabs to MODE_NONE.
 */
package com.lannovik.guamu.droid.recruit.all;

import android.view.MotionEvent;
import android.view.View;

class AllRecruitTouchListener implements View.OnTouchListener {

    final AllRecruitActivity activity;

    AllRecruitTouchListener(AllRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupDialog != null) {
            activity.popupDialog.dismissPopup();
        }
        activity.resetSortTab();
        activity.resetJobTypeTab();
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }
}
