/*
 * Retrofit interface declaring four asynchronous POST endpoints for usage statistics; each
 * serializes its @Body object as the request body and reports the outcome to the given callback
 * instead of returning a value.
 */
package com.lannovik.guamu.droid.statistic;

import com.lannovik.guamu.droid.rest.model.AppStart;
import com.lannovik.guamu.droid.rest.model.request.RequestBannerStatistic;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public interface StatisticApiService {

    @POST("/appstart")
    void sendAppStart(@Body AppStart appStart, Callback<Response> cb);

    /**
     * Keyword searches and job views both use this endpoint and are told apart only by the entry's
     * type code.
     */
    @POST("/recruit/log")
    public void postRecruitLog(@Body StatisticEntry statisticEntry, Callback<Response> cb);

    @POST("/clickBanner")
    public void postClickBanner(@Body RequestBannerStatistic statistic, Callback<Response> cb);

    @POST("/showBanner")
    public void postShowBanner(@Body RequestBannerStatistic statistic, Callback<Response> cb);

}
