/*
 * Checked base exception; each constructor passes its optional message and cause straight to
 * Exception, so subclasses inherit both.
 */
package com.lannovik.guamu.droid.libs.error;

/**
 * 错误的基类
 */
public class BaseThrowable extends Exception {
    private static final long serialVersionUID = 1L;

    public BaseThrowable() {
        super();
    }

    public BaseThrowable(Throwable throwable) {
        super(throwable);
    }

    public BaseThrowable(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
