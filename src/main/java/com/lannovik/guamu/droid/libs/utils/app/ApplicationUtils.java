/*
 * Reports whether the app's own process is currently at foreground importance, by scanning the
 * process list from the ActivityManager.
 */
package com.lannovik.guamu.droid.libs.utils.app;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

/**
 * 应用状态
 */
public final class ApplicationUtils {

    private ApplicationUtils() {
    }

    /**
     * 本应用是否有界面在前台
     */
    public static boolean isCurrentApplicationActivityForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (RunningAppProcessInfo process : processes) {
            // Matching on equals means a secondary process named like package:suffix is skipped,
            // so only the process named exactly after the package counts; no match gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
