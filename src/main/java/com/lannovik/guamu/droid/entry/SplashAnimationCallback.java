/*
 * Handles the splash-config response by starting a background download of its image at screen
 * size, so the image is on disk before a later launch shows it. A failed request is ignored and
 * AppSettings is left as it was. onSuccess casts the response, so it must be a
 * ResponseSplashAnimation.
 */
package com.lannovik.guamu.droid.entry;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;
import com.nostra13.universalimageloader.core.assist.ImageSize;

class SplashAnimationCallback extends CallbackAdapter {

    private final SplashAnimationModel model;

    private final int screenWidth;
    private final int screenHeight;

    SplashAnimationCallback(SplashAnimationModel model, int screenWidth, int screenHeight) {
        this.model = model;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        loadImage((ResponseSplashAnimation) response);
    }

    @Override
    public void onFailure(NetworkError error) {
        // donothing
    }

    /**
     * A null response does nothing; otherwise the image is fetched at screenWidth x screenHeight
     * and SplashPreloadListener records the outcome.
     */
    public void loadImage(ResponseSplashAnimation splashAnimation) {
        if (splashAnimation != null) {
            ImageSize imageSize = new ImageSize(screenWidth, screenHeight);
            ImageLoader.getInstance().loadImage(splashAnimation.getImageUrl(), imageSize, new SplashPreloadListener(this, splashAnimation));
        }
    }
}
