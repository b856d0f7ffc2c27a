/*
 * Runs after the image fade-in ends or is cancelled: it hides the llSplashActivityRoot layout and
 * starts the effect animation. This links the fade-in to the final SplashFinishListener step.
 */
package com.lannovik.guamu.droid.entry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lannovik.guamu.droid.R;

class SplashHideListener extends AnimatorListenerAdapter {

    private final SplashImageLoadingListener loadingListener;

    SplashHideListener(SplashImageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel takes the same path as end, so the effect still runs and the activity still
        // finishes.
        loadingListener.activity.findViewById(R.id.llSplashActivityRoot).setVisibility(View.GONE);
        loadingListener.startSplashEffect();
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        loadingListener.activity.findViewById(R.id.llSplashActivityRoot).setVisibility(View.GONE);
        loadingListener.startSplashEffect();
        super.onAnimationEnd(animation);
    }
}
