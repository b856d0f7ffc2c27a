/*
 * Drives the splash sequence once ImageLoader has displayed the image. A failed or cancelled load
 * finishes the activity at once. A completed load fades the view from alpha 0 to 1.
 * SplashHideListener then hides the root layout and calls startSplashEffect, whose animator ends
 * in SplashFinishListener closing the activity. The activity field is package-visible so both of
 * those listeners can reach it.
 */
package com.lannovik.guamu.droid.entry;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;
import com.lannovik.guamu.droid.entry.splash.SplashAnimations;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 *
 * 图片加载完成回调
 */
class SplashImageLoadingListener extends SimpleImageLoadingListener {

    final SplashAnimationActivity activity;
    private final ResponseSplashAnimation splashAnimation;

    SplashImageLoadingListener(SplashAnimationActivity activity, ResponseSplashAnimation splashAnimation) {
        this.activity = activity;
        this.splashAnimation = splashAnimation;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        activity.finish();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        activity.finish();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

        // The load completes asynchronously, so the activity may already be destroyed; in that
        // case nothing is animated.
        if (activity.isDestroyedFlag() || activity.splashImage == null) {
            return;
        }

        // Animates the view the loader passed in, which is the one the image was displayed in.
        final ObjectAnimator showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        showAnimator.setDuration(SplashAnimationActivity.ANIMATION_DURATION);
        showAnimator.addListener(new SplashHideListener(this));

        showAnimator.start();


    }

    /**
     * An effect value of 2 selects the fade-out animator; any other value selects fade-in. Both
     * target splashImage and end in SplashFinishListener.
     */
    final void startSplashEffect() {
        SplashFinishListener listener = new SplashFinishListener(this);
        Animator effectAnimator =
                splashAnimation.getEffect() == 2 ? SplashAnimations.createFadeOutAnimator(activity.splashImage, listener) : SplashAnimations
                        .createFadeInAnimator(activity.splashImage, listener);
        effectAnimator.start();
    }
}
