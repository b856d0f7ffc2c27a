/*
 * Retrofit interface for contact endpoints: search, details, invite templates, paged contact and
 * recommended-contact lists, follow and unfollow, and complaints. Each method is asynchronous,
 * returns void and hands the parsed body or the error to its Callback. Path segments come from
 * @Path arguments and query values from @Query arguments.
 */
package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.request.RequestAccuse;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContacts;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetInviteTemplates;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ContactApiService {

    @GET("/users")
    void searchContacts(@Query("name") String keyWord, Callback<ResponseGetContacts> callback);

    @GET("/users/{user_id}")
    void getContactDetails(@Path("user_id") String userId, Callback<ResponseGetContactDetails> callback);

    @GET("/templates")
    void getInviteTemplates(Callback<ResponseGetInviteTemplates> callback);

    /**
     * page and pageSize are sent as strings; Retrofit leaves out any query parameter whose
     * argument is null.
     */
    @GET("/users/{user_id}/contacts")
    void getContacts(@Path("user_id") String userId, @Query("page") String page, @Query("pageSize") String pageSize,
            Callback<ResponseGetContacts> callback);

    @GET("/users/{user_id}/recommendedContacts")
    void getRecommendedContacts(@Path("user_id") String userId, @Query("page") String page,
            @Query("pageSize") String pageSize, Callback<ResponseGetContacts> callback);

    @POST("/users/{followId}/fans")
    void followContact(@Path("followId") String contactId, Callback<BaseResponse> callback);

    /**
     * Both ids go in the path: the followed contact first, then the user whose fan entry is
     * removed.
     */
    @DELETE("/users/{followId}/fans/{userId}")
    void unFollowContact(@Path("followId") String contactId, @Path("userId") String userId,
            Callback<BaseResponse> callback);

    // 用户投诉
    @POST("/accuses")
    void accusesUser(@Body RequestAccuse requestAccuse, Callback<BaseResponse> callback);
}
