/*
 * Implemented by a BannerFragment host to learn which banner was clicked or shown.
 */
package com.lannovik.guamu.droid.component.banner;

import android.view.View;

import com.lannovik.guamu.droid.rest.model.Banner;

/**
 * 轮播广告条的回调：广告被点击、广告被展示.
 */
public interface Callback {

    void onBannerClick(View v, Banner item);

    void onBannerShow(View v, Banner item);
}
