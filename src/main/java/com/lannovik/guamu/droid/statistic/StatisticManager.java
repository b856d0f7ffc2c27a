/*
 * Singleton facade the app calls to report usage; outside debug mode it hands reports to one
 * StatisticReporter or to the Umeng agent, and in debug mode it drops all of them except app
 * start. The debug flag is read once when the class loads, so AppContext must be ready before the
 * first call, and later changes to debug mode are not seen.
 */
package com.lannovik.guamu.droid.statistic;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.rest.model.request.RequestBannerStatistic;

public class StatisticManager {
    private static final boolean debugMode;

    static {
        debugMode = AppContext.getInstance().isDebugMode();
    }

    private StatisticReporter reporter;

    public static StatisticManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the reporter on first use and reuses that one instance for every later report.
     */
    private StatisticReporter getReporter() {
        if (reporter == null) {
            reporter = new StatisticReporter();
        }
        return reporter;
    }

    public void reportViewJob(String jobId) {
        if (!debugMode) {
            getReporter().reportViewJob(jobId);
        }
    }

    public void reportKeyword(String keyword) {
        if (!debugMode) {
            getReporter().reportKeyword(keyword);
        }
    }

    /**
     * Unlike every other report here, app start is sent even in debug mode.
     */
    public void reportAppStart() {
        getReporter().sendAppStart();
    }

    public void reportBannerClick(String id) {
        if (!debugMode) {
            // A null banner id is dropped silently; an empty string still produces a request.
            if (id != null) {
                RequestBannerStatistic statistic = new RequestBannerStatistic();
                statistic.setId(id);
                getReporter().sendBannerClick(statistic);
            }
        }
    }

    public void reportBannerShow(String id) {
        if (!debugMode) {
            if (id != null) {
                RequestBannerStatistic statistic = new RequestBannerStatistic();
                statistic.setId(id);
                getReporter().sendBannerShow(statistic);
            }
        }
    }

    public void onEvent(String eventId) {
        if (!debugMode) {
            // Events go straight to the Umeng MobclickAgent with the application context rather
            // than through StatisticReporter.
            com.umeng.analytics.MobclickAgent.onEvent(AppContext.getInstance().getContext(), eventId);
        }
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the
     * class-loading rules make that creation happen once.
     */
    private static final class InstanceHolder {
        private static final StatisticManager INSTANCE = new StatisticManager();
    }
}
