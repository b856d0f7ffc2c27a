/*
 * Opens the login screen from the bridge's activity with keyRequestFrom set to 1. The current
 * screen stays open, and nothing happens without an activity.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.lannovik.guamu.droid.user.login.LoginActivity;

class LoginLaunchTask implements Runnable {
    final JsBridge host;

    LoginLaunchTask(JsBridge host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity != null) {
            Intent intent = new Intent(host.activity, LoginActivity.class);
            intent.putExtra("keyRequestFrom", 1);
            host.activity.startActivity(intent);
        }
    }
}
