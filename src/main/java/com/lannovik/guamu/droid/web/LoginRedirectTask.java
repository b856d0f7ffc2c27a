/*
 * Swaps the bridge's activity for the login screen by starting login and then finishing itself, so
 * back will not return here. No activity, no action.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;

import com.lannovik.guamu.droid.user.login.LoginActivity;

class LoginRedirectTask implements Runnable {
    final JsBridge host;

    LoginRedirectTask(JsBridge host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.activity != null) {
            host.activity.startActivity(new Intent(host.activity, LoginActivity.class));
            host.activity.finish();
        }
    }
}
