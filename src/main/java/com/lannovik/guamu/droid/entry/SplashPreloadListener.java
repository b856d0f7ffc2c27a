/*
 * Records the result of the background splash-image download in AppSettings. Success marks the
 * response as load-completed and stores it. Cancel or failure stores it with the flag cleared.
 * SplashAnimationActivity and isSplashCached show or report a splash only when the stored copy has
 * the flag set, so every outcome here decides the next launch.
 */
package com.lannovik.guamu.droid.entry;

import android.graphics.Bitmap;
import android.view.View;

import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Splash 图预加载
 *
 */
class SplashPreloadListener extends SimpleImageLoadingListener {

    private final SplashAnimationCallback callback;

    private final ResponseSplashAnimation splashAnimation;

    SplashPreloadListener(SplashAnimationCallback callback, ResponseSplashAnimation splashAnimation) {
        this.callback = callback;
        this.splashAnimation = splashAnimation;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The flag is set before storing so the saved copy carries it.
        splashAnimation.setLoadCompleted(true);
        //存储闪屏页的数据
        AppSettings.getInstance().setSplashAnimation(splashAnimation);

        super.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        splashAnimation.setLoadCompleted(false);
        AppSettings.getInstance().setSplashAnimation(splashAnimation);

        super.onLoadingCancelled(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        splashAnimation.setLoadCompleted(false);
        AppSettings.getInstance().setSplashAnimation(splashAnimation);

        super.onLoadingFailed(imageUri, view, failReason);
    }
}
