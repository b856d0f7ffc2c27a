/*
 * Reacts to guide page changes. Each selected page updates the indicator dots, and reaching the
 * last page fades the entry button in over ANIMATION_DURATION on a linear curve.
 */
package com.lannovik.guamu.droid.entry.guide;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.LinearInterpolator;

import com.lannovik.guamu.droid.entry.SplashAnimationActivity;

class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final GuideActivity activity;

    private final int pageCount;

    GuidePageChangeListener(GuideActivity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public void onPageSelected(int selectedPosition) {
        activity.selectIndicator(selectedPosition);

        // The alpha check stops a replay once the button is fully visible. For example, with 4
        // pages it runs on position 3 only while alpha is below 1, and the animator always starts
        // from 0.
        if (activity.entryButton != null && selectedPosition == pageCount - 1 && activity.entryButton.getAlpha() < 1) {
            final ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(activity.entryButton, "alpha", 0, 1);
            buttonAnimator.setDuration(SplashAnimationActivity.ANIMATION_DURATION);
            buttonAnimator.setInterpolator(new LinearInterpolator());
            buttonAnimator.start();
        }
    }
}
