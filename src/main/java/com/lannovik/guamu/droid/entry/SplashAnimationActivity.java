/*
 * Shows a splash image that was downloaded earlier, on a transparent window, then closes itself.
 * onCreate reads the splash data stored in AppSettings. It finishes at once unless that data has a
 * non-empty image URL and its load-completed flag is set. Otherwise it gives the image to
 * ImageLoader with a SplashImageLoadingListener, which runs the fade and effect animations and
 * finishes this activity at the end.
 */
package com.lannovik.guamu.droid.entry;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;

/**
 * splash页面
 */
public class SplashAnimationActivity extends BaseActivity {

    /**
     * Fade duration in milliseconds, also used by the guide page's entry-button fade.
     */
    public static final int ANIMATION_DURATION = 1000;
    /**
     * Package-visible so SplashImageLoadingListener can check it and animate it.
     */
    ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_animation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewFinder finder = new ViewFinder(this);
        splashImage = (ImageView) finder.find(R.id.ivSplashAnimation);
        ResponseSplashAnimation splashAnimation = AppSettings.getInstance().getSplashAnimation();

        if (splashAnimation == null || StringUtils.isNullOrEmpty(splashAnimation.getImageUrl())
                || !splashAnimation.isLoadCompleted()) {
            finish();
        } else {
            ImageLoader.getInstance().displayImage(splashImage, splashAnimation.getImageUrl(), new SplashImageLoadingListener(this, splashAnimation));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the splash cannot be dismissed by
        // a key press.
        return true;
    }

    @Override
    public String getPageName() {
        return "SplashAnimationActivity";
    }
}
