/*
 * Response giving the splash image address and an int effect code that reads 0 when absent. Only
 * loadCompleted can be changed after deserialization; it starts false, so an image counts as not
 * downloaded until setLoadCompleted(true) is called.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 闪屏页的广告图
 */
public class ResponseSplashAnimation extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private int effect; // 2 淡出
    private boolean loadCompleted; // 图片已预先下载好, 由应用设置

    public String getImageUrl() {
        return imageUrl;
    }

    public int getEffect() {
        return effect;
    }

    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    public void setLoadCompleted(boolean loadCompleted) {
        this.loadCompleted = loadCompleted;
    }
}
