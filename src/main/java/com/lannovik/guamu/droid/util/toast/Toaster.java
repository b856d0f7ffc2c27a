/*
 * Shows a toast for a text, a string resource or a network error. The error is turned into a
 * message by ErrorMessages, and toasts are built with the application context from AppContext.
 */
package com.lannovik.guamu.droid.util.toast;

import android.widget.Toast;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.util.error.ErrorMessages;

public class Toaster {

    public final static int TYPE_INFO = 1;
    public final static int TYPE_ERROR = 2;

    private static boolean usesLongDuration(int type) {
        // Both defined types give true, so only a type value other than TYPE_INFO or TYPE_ERROR
        // gets the short duration.
        return type == TYPE_ERROR || type == TYPE_INFO;
    }

    public static void showToast(String text, int type) {
        // Null or empty text shows nothing. This also covers an empty string resource passed by
        // ID.
        if (!StringUtils.isNullOrEmpty(text)) {
            boolean longDuration = usesLongDuration(type);

            Toast.makeText(AppContext.getInstance().getContext(), text,
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int strResId, int type) {
        String str = AppContext.getInstance().getString(strResId);
        showToast(str, type);
    }

    public static void showInfo(String text) {
        showToast(text, TYPE_INFO);
    }

    public static void showInfo(int strResId) {
        String str = AppContext.getInstance().getString(strResId);
        showToast(str, TYPE_INFO);
    }

    public static void showError(String text) {
        showToast(text, TYPE_ERROR);
    }

    public static void showError(int strResId) {
        String str = AppContext.getInstance().getString(strResId);
        showToast(str, TYPE_ERROR);
    }

    public static void showNetworkError(NetworkError cause) {
        // resolveErrorMessage returns null for a null cause, and then no toast appears.
        String err = ErrorMessages.resolveErrorMessage(cause);
        if (!StringUtils.isNullOrEmpty(err)) {
            showError(err);
        }
    }

    public static void showNetworkInfo(NetworkError cause) {
        // Uses the same message as showNetworkError, shown as an info toast instead of an error
        // toast. Both types currently get the long duration.
        String err = ErrorMessages.resolveErrorMessage(cause);
        if (!StringUtils.isNullOrEmpty(err)) {
            showInfo(err);
        }
    }

}
