/*
 * Runs on the main thread to open the dialer for a number sent by page script. It records a
 * statistics event first and shows an error toast if starting the intent throws.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;
import android.net.Uri;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.statistic.StatisticManager;
import com.lannovik.guamu.droid.util.toast.Toaster;

class CallPhoneTask implements Runnable {

    final JsBridge bridge;
    final String phone;

    CallPhoneTask(JsBridge bridge, String callNumber) {
        this.bridge = bridge;
        this.phone = callNumber;
    }

    @Override
    public void run() {
        // Ends silently when the bridge has no activity or when the number is null or empty.
        if (bridge.activity == null || StringUtils.isNullOrEmpty(phone))
            return;

        try {
            StatisticManager.getInstance().onEvent("clicknumandbutton");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
            bridge.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.showError(R.string.web_do_not_call_phone);
        }
    }
}
