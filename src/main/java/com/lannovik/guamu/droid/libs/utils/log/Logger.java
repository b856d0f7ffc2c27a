/*
 * Thin wrappers over android.util.Log: the one-argument info call uses the shared app tag, while
 * the others take the caller's tag.
 */
package com.lannovik.guamu.droid.libs.utils.log;

import android.util.Log;

/**
 * 日志
 */
public final class Logger {

    private static final String TAG = "guamu";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
