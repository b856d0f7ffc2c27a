/*
 * Static helpers that read device facts and build a messaging Intent. getCarrierName and
 * getContactPhones both pass numbers through normalizePhone first. getCarrierName then compares
 * the first three digits with the three prefix tables in the order mobile, unicom, telecom, and
 * falls back to the china_other string.
 */
package com.lannovik.guamu.droid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;

import java.util.ArrayList;

/**
 * 设备信息：分辨率、机型、手机号运营商、通讯录号码、短信.
 */
public class DeviceInfo {

    private static final String[] MOBILE_PREFIXES = {"134", "135", "136", "137", "138", "139", "147", "150",
            "151", "152", "157", "158", "159", "178", "182", "183", "184", "187", "188"};
    private static final String[] UNICOM_PREFIXES = {"130", "131", "132", "145", "155", "156", "176", "185", "186"};
    private static final String[] TELECOM_PREFIXES = {"133", "149", "153", "173", "177", "180", "181", "189"};

    /**
     * 屏幕分辨率，"宽x高"，如"1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 机型，如"Xiaomi MI 4LTE".
     */
    public static String getModelName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 按手机号号段判断运营商名称.
     */
    public static String getCarrierName(String phone) {
        // Null, empty or unmatched numbers, such as landlines or prefixes not in any table, give
        // china_other.
        int resId = R.string.china_other;
        if (!StringUtils.isNullOrEmpty(phone)) {
            String number = normalizePhone(phone);
            if (startsWithAny(number, MOBILE_PREFIXES)) {
                resId = R.string.china_mobile;
            } else if (startsWithAny(number, UNICOM_PREFIXES)) {
                resId = R.string.china_unicom;
            } else if (startsWithAny(number, TELECOM_PREFIXES)) {
                resId = R.string.china_telecom;
            }
        }
        return AppContext.getInstance().getString(resId);
    }

    private static boolean startsWithAny(String number, String[] prefixes) {
        for (String prefix : prefixes) {
            if (number.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉空格、横线与国家码.
     */
    private static String normalizePhone(String phone) {
        // Removes whitespace, hyphens and both parentheses, then strips a leading +86 or 0086;
        // "(+86) 138 0000 0000" becomes "+8613800000000" and then "13800000000".
        String number = phone.replaceAll("[\\s\\-()]", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.startsWith("0086")) {
            number = number.substring(4);
        }
        return number;
    }

    /**
     * 读取通讯录中的全部电话号码(去重).
     */
    public static ArrayList<String> getContactPhones(Context context) {
        ArrayList<String> phones = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Only the NUMBER column is requested, so cursor.getString(0) reads it.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (!StringUtils.isNullOrEmpty(number)) {
                        number = normalizePhone(number);
                        // Duplicates are checked after normalizing, so "138 0000 0000" and
                        // "+8613800000000" count once; contains scans the list, so the cost grows
                        // with the square of the number count.
                        if (!phones.contains(number)) {
                            phones.add(number);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseableUtils.close(cursor);
        }
        return phones;
    }

    /**
     * 打开短信编辑界面的Intent，内容为content.
     */
    public static Intent buildSmsIntent(Activity activity, String content) {
        // The smsto: URI names no recipient, the text goes in the sms_body extra, and the activity
        // argument is not used.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        return intent;
    }
}
