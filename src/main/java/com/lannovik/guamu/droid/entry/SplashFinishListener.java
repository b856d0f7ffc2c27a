/*
 * Closes the splash activity when the last effect animation ends or is cancelled, reaching the
 * activity through the loading listener.
 */
package com.lannovik.guamu.droid.entry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SplashFinishListener extends AnimatorListenerAdapter {

    private final SplashImageLoadingListener loadingListener;

    SplashFinishListener(SplashImageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        loadingListener.activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancellation also finishes the activity, so an interrupted effect does not leave the
        // splash on screen.
        loadingListener.activity.finish();
    }
}
