/*
 * Queries the ConnectivityManager's active network to tell whether the device is connected, has a
 * usable network, is on Wi-Fi, and which mobile generation it uses. Every check returns false, or
 * the unknown code 0, when there is no manager or no active network.
 */
package com.lannovik.guamu.droid.libs.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public final class NetworkUtils {

    /** 网络类型，与getNetType的返回值一致 */
    private static final int NET_UNKNOWN = 0;
    private static final int NET_2G = 1;
    private static final int NET_3G = 2;
    private static final int NET_4G = 3;
    private static final int NET_WIFI = 4;

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /** 是否已连上网络 */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Connected means data can flow now; isAvailable below can already be true while a
        // connection is still being set up.
        return info != null && info.isConnected();
    }

    /** 是否有可用网络 */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isAvailable();
    }

    /** 是否连着Wi-Fi */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络类型：0未知，1为2G，2为3G，3为4G，4为Wi-Fi
     */
    public static int getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected reports unknown rather than its type.
        if (info == null || !info.isConnected()) {
            return NET_UNKNOWN;
        }
        // Wi-Fi is checked first because the subtype codes below name only cellular technologies.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Maps the cellular subtype to a generation code. Example: HSPA returns 2 for 3G and LTE
        // returns 3 for 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            // Any subtype not listed, newer radios included, reports 0 as unknown.
            default:
                return NET_UNKNOWN;
        }
    }
}
