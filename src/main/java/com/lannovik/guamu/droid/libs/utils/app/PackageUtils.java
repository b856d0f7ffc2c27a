/*
 * Reads the app's package name and version from the PackageManager, and a channel tag from file
 * names inside the installed APK. The version getters fall back to an empty string or 0 when the
 * package is not found. The channel search opens the APK as a zip, returns the suffix of the first
 * entry under the channel prefix, and closes the file on every path.
 */
package com.lannovik.guamu.droid.libs.utils.app;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public final class PackageUtils {

    /** 渠道文件在安装包META-INF下的前缀 */
    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    private PackageUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * 渠道号：安装包里META-INF/channel_xxx文件名的xxx部分，没有时为空串
     */
    public static String getMetaInfChannel(Context context) {
        ZipFile zipFile = null;
        try {
            // sourceDir is the path of the installed APK, so the entries are the files packed into
            // it.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // Example: an entry META-INF/channel_store01 gives store01; only the first
                    // matching entry counts.
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (IOException e) {
            // 没有安装包可读
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
        // Reached when no entry matches or the APK cannot be read.
        return "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
