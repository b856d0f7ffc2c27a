/*
 * Runs each time the popup closes, whatever closed it: it resets both tabs to MODE_NONE and hides
 * the blank overlay.
 */
package com.lannovik.guamu.droid.recruit.all;

import android.view.View;
import android.widget.PopupWindow;

class AllRecruitDismissListener implements PopupWindow.OnDismissListener {

    final AllRecruitActivity activity;

    AllRecruitDismissListener(AllRecruitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.resetJobTypeTab();
        activity.resetSortTab();
        activity.blankView.setVisibility(View.GONE);
    }
}
