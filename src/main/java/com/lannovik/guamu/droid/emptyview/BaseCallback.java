/*
 * Common bound for the callbacks that empty-view managers hand their button taps to.
 */
package com.lannovik.guamu.droid.emptyview;

public interface BaseCallback {
}
