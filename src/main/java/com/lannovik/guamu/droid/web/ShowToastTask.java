/*
 * Shows a message from page script as an info toast on the main thread. The message is dropped
 * when it is empty or when the bridge has no activity.
 */
package com.lannovik.guamu.droid.web;

import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.util.toast.Toaster;

class ShowToastTask implements Runnable {

    final JsBridge bridge;
    final String message;

    ShowToastTask(JsBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public void run() {
        if (bridge.activity == null || StringUtils.isNullOrEmpty(message))
            return;

        Toaster.showInfo(message);
    }
}
