/*
 * Runs when CityUtils' six-second timer fires, forcing the lookup to end even if location or the
 * dictionary never answered.
 */
package com.lannovik.guamu.droid.entry.splash;

import com.lannovik.guamu.droid.libs.utils.log.Logger;

class CityTimeoutTask implements Runnable {
    final CityUtils utils;

    CityTimeoutTask(CityUtils cityUtils) {
        utils = cityUtils;
    }

    @Override
    public void run() {
        Logger.i("lxm", "延时时间到");
        // 超时后定位和字典都按失败处理
        utils.locationStatus = 0;
        utils.dictionaryStatus = 0;
        // With both statuses known, checkAndFinish passes its guard and falls back to the stored
        // city info.
        utils.checkAndFinish();
    }
}
