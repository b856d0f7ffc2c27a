package com.lannovik.guamu.droid.entry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the splash once the final effect ends or is cancelled, so the screen never stays open
 * after it.
 */
class SplashFinishListener extends AnimatorListenerAdapter {

    private final SplashImageLoadingListener myself;

    SplashFinishListener(SplashImageLoadingListener myself) {
        this.myself = myself;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        myself.activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        myself.activity.finish();
    }
}
