/*
 * Connects CityUtils to SplashActivity: when the city lookup finishes, it detaches itself and
 * moves the splash screen on.
 */
package com.lannovik.guamu.droid.entry.splash;

import com.lannovik.guamu.droid.libs.utils.log.Logger;

class CityFinishListener implements CityUtils.FinishCallBack {
    final SplashActivity activity;

    CityFinishListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onFinished() {
        Logger.i("lxm", "城市回调完成:");
        // With the callback cleared first, later checkAndFinish calls, such as a late location
        // event after the timeout, find no callback and do nothing.
        activity.cityUtils.clearFinishCallBack();
        activity.navigateNext();
    }
}
