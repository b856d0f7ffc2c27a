/*
 * Process-wide singleton that decides whether a splash can be shown and fetches new splash data.
 * isSplashCached checks the data stored in AppSettings against the image loader's disk cache.
 * requestSplash asks the config API for a splash sized to the screen. Its callback downloads the
 * image and writes the result back to AppSettings, which both isSplashCached and
 * SplashAnimationActivity read.
 */
package com.lannovik.guamu.droid.entry;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;

import java.io.File;

public class SplashAnimationModel implements IModel {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization guarantees one instance even when first calls happen at the same time.
     */
    private static final class SingletonHolder {
        private static final SplashAnimationModel instance = new SplashAnimationModel();
    }

    public static SplashAnimationModel getInstance() {
        return SingletonHolder.instance;
    }

    //是否满足开屏动画条件
    public boolean isSplashCached() {
        boolean cached = false;
        ResponseSplashAnimation splashAnimation = AppSettings.getInstance().getSplashAnimation();

        if (splashAnimation != null && !StringUtils.isNullOrEmpty(splashAnimation.getImageUrl())) {
            File file = ImageLoader.getInstance().getCachedFile(splashAnimation.getImageUrl());

            // All three must hold: a cache entry exists, its file is still on disk, and the flag
            // that SplashPreloadListener sets after a completed download is true.
            if (file != null && file.exists() && splashAnimation.isLoadCompleted()) {
                cached = true;
            }
        }

        return cached;
    }

    //加载闪屏页图片
    public void requestSplash(){

        // Skips the request unless NetworkUtils reports a Wi-Fi connection.
        if (NetworkUtils.isConnected(AppContext.getInstance().getContext())
                && NetworkUtils.isWifiConnected(AppContext.getInstance().getContext())) {
            int screenWidth = DeviceUtils.getScreenWidth(AppContext.getInstance().getContext());
            int screenHeight = DeviceUtils.getScreenHeight(AppContext.getInstance().getContext());

            // The same screen size goes to the API and to the callback, which downloads the image
            // at that size.
            RestClient.getConfigApiService(UserStore.getInstance().getToken()).requestSplashAnimation(screenWidth, screenHeight,
                    new SplashAnimationCallback(this, screenWidth, screenHeight));
        }

    }
}
