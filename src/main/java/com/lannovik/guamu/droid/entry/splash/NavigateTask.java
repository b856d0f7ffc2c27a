/*
 * Runnable that calls SplashActivity.navigateNext, so routing can be posted to a handler.
 */
package com.lannovik.guamu.droid.entry.splash;

class NavigateTask implements Runnable {
    final SplashActivity activity;

    NavigateTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
