/*
 * Refreshes the title bar's right-hand OK icon after every edit to the milestone text, turning it
 * on or off by the activity's isSubmittable check on goal, text and images.
 */
package com.lannovik.guamu.droid.goal.milestone;

import android.text.Editable;

import com.lannovik.guamu.droid.util.format.SimpleTextWatcher;
import com.lannovik.guamu.droid.util.UiUtil;

class ContentTextWatcher extends SimpleTextWatcher {

    final MarkMilestoneActivity activity;

    ContentTextWatcher(MarkMilestoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        UiUtil.setOkIcon(activity.titleBar.getRightView(), activity.isSubmittable());
    }
}
