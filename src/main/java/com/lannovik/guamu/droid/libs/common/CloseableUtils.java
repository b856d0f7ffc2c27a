/*
 * Closes a stream, cursor or other Closeable in one call: null is skipped and any IOException from
 * close is swallowed, so callers need no try block.
 */
package com.lannovik.guamu.droid.libs.common;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流、游标等资源
 */
public final class CloseableUtils {

    private CloseableUtils() {
    }

    /**
     * 关闭资源，可为null，关闭时的异常被忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 忽略
        }
    }
}
