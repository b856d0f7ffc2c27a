/*
 * Reads screen size in pixels from the context's display metrics and compares the running SDK
 * level with named Android releases.
 */
package com.lannovik.guamu.droid.libs.utils.app;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Each has check compares with >=, so it is true on that release and every later one.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
