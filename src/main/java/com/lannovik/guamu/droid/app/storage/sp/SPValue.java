/*
 * Interface that declares one constant, spKey, whose value is null.
 */
package com.lannovik.guamu.droid.app.storage.sp;

public interface SPValue {
    public static final String spKey = null;
}
