/*
 * Retrofit interface with one asynchronous GET /startPage call that sends width and height as
 * query parameters and delivers the splash animation response to its callback.
 */
package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ConfigApiService {
    @GET("/startPage")
    void requestSplashAnimation(@Query("width") int width, @Query("height") int height,
            Callback<ResponseSplashAnimation> callback);
}
