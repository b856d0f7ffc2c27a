/*
 * Retrofit interface for discovery reads: hot and latest goal lists, a goal's milestones and a
 * banner list, each answered asynchronously through its Callback.
 */
package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.rest.model.response.ResponseBanner;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetMilestones;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface DiscoverApiService {

    @GET("/goals/hot")
    void getHotGoals(@Query("page") String page, @Query("pageSize") String pageSize,
            Callback<ResponseGetGoals> callback);

    @GET("/goals/latest")
    void getLatestGoals(@Query("page") String page, @Query("pageSize") String pageSize,
            Callback<ResponseGetGoals> callback);

    /**
     * Paged with string page and pageSize; sk and so are passed through unchanged as query values.
     */
    @GET("/goals/{goalId}/milestones")
    void getGoalMilestones(@Path("goalId") String goalId, @Query("page") String page,
            @Query("pageSize") String pageSize, @Query("sk") String sk, @Query("so") String so,
            Callback<ResponseGetMilestones> callback);

    /**
     * city and v go as query parameters, and a null argument is left out of the URL.
     */
    @GET("/detaileventlist")
    void getBannerList(@Query("city") String city, @Query("v") String v, Callback<ResponseBanner> callback);

}
