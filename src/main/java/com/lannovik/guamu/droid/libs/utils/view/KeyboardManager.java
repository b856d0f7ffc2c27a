/*
 * Shows and hides the soft keyboard through the InputMethodManager system service.
 */
package com.lannovik.guamu.droid.libs.utils.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public final class KeyboardManager {

    private KeyboardManager() {
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        getManager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        // Hiding goes through the view's window token, so the view must be attached to a window
        // for it to work.
        getManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 软键盘是否开着 */
    public static boolean isActive(Context context) {
        return getManager(context).isActive();
    }
}
