/*
 * Builds statistic request bodies and sends them without waiting for a reply. Each send asks
 * RestClient for the statistics service with the user token current at that moment and passes a
 * new callback that ignores the result. Job views and keywords share one endpoint and are
 * distinguished by StatisticEntry's type code; null or empty input is dropped before any request
 * is built.
 */
package com.lannovik.guamu.droid.statistic;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.AppStart;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestBannerStatistic;

public class StatisticReporter {
    public void reportViewJob(String jobId) {
        if (!StringUtils.isNullOrEmpty(jobId)) {
            StatisticEntry entry = new StatisticEntry();
            entry.setType(StatisticEntry.TYPE_VIEW_JOB);
            entry.setJobId(jobId);
            sendStatistic(entry);
        }
    }

    public void reportKeyword(String keyword) {
        if (!StringUtils.isNullOrEmpty(keyword)) {
            StatisticEntry entry = new StatisticEntry();
            entry.setType(StatisticEntry.TYPE_KEYWORD);
            entry.setKeyword(keyword);
            sendStatistic(entry);
        }
    }

    public void sendAppStart() {
        // The user id comes from the previously stored regular user if one exists, otherwise from
        // the third-party login's uid, otherwise it stays null and is sent as null.
        User user = UserStore.getInstance().getPrevUser();
        LoginBean loginBean = UserStore.getInstance().getThreeLoginUser();
        String userId = null;
        if (user != null) {
            userId = String.valueOf(user.getUserId());
        } else if (loginBean != null) {
            userId = loginBean.getUid();
        }
        String channel = PackageUtils.getMetaInfChannel(AppContext.getInstance().getContext());
        AppStart appStart = new AppStart();
        appStart.setUserId(userId);
        appStart.setChannel(channel);
        // The token is read at send time, so a login or logout between two reports changes which
        // token accompanies the next one.
        RestClient.getStatisticService(UserStore.getInstance().getToken()).sendAppStart(appStart, new AppStartCallback(this));
    }

    /**
     * Shared send path for reportViewJob and reportKeyword, which have already rejected null or
     * empty input.
     */
    private void sendStatistic(StatisticEntry entry) {
        RestClient.getStatisticService(UserStore.getInstance().getToken()).postRecruitLog(entry, new RecruitLogCallback(this));

    }

    public void sendBannerClick(RequestBannerStatistic statistic) {
        RestClient.getStatisticService(UserStore.getInstance().getToken()).postClickBanner(statistic, new ClickBannerCallback(this));
    }

    public void sendBannerShow(RequestBannerStatistic statistic) {
        RestClient.getStatisticService(UserStore.getInstance().getToken()).postShowBanner(statistic, new ShowBannerCallback(this));
    }
}
