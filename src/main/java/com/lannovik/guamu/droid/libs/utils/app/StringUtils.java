/*
 * Null-safe emptiness check; a string of only spaces still counts as non-empty.
 */
package com.lannovik.guamu.droid.libs.utils.app;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 是否为null或空串
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
