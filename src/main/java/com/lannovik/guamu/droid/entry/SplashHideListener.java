package com.lannovik.guamu.droid.entry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lannovik.guamu.droid.R;

/**
 * Runs after the image fade-in. End and cancel both hide the root layout and start the effect, so
 * the activity always reaches its finishing animation.
 */
class SplashHideListener extends AnimatorListenerAdapter {

    private final SplashImageLoadingListener myself;

    SplashHideListener(SplashImageLoadingListener myself) {
        this.myself = myself;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        myself.activity.findViewById(R.id.llSplashActivityRoot).setVisibility(View.GONE);
        myself.startSplashEffect();
        super.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        myself.activity.findViewById(R.id.llSplashActivityRoot).setVisibility(View.GONE);
        myself.startSplashEffect();
        super.onAnimationEnd(animation);
    }
}
