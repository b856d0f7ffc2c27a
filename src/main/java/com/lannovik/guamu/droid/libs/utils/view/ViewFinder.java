/*
 * Looks up child views by id in either an activity or a view, cast to the type the caller assigns.
 */
package com.lannovik.guamu.droid.libs.utils.view;

import android.app.Activity;
import android.view.View;

/**
 * 在Activity或View中按id查找子View
 */
public class ViewFinder {

    private final Activity activity;
    private final View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
        this.view = null;
    }

    public ViewFinder(View view) {
        this.activity = null;
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) (activity != null ? activity.findViewById(id) : view.findViewById(id));
    }
}
