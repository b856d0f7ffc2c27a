/*
 * Opens the profile editor straight away from the host activity, with no dialog, and does nothing
 * once the bridge has no activity.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;

class OpenProfileTask implements Runnable {

    final JsBridge bridge;

    OpenProfileTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.activity == null)
            return;
        Intent intent = new Intent(bridge.activity, ModifiedMyProfileActivity.class);
        bridge.activity.startActivity(intent);
    }
}
