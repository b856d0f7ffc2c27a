/*
 * Retrofit interface for goals, milestones and notifications: multipart posting with up to nine
 * photo and preview pairs, feed queries, reading and posting comments and recommends, deleting
 * content, and reading, marking and deleting notifications. Every call is asynchronous and returns
 * void, handing its parsed response to the callback. Some paths are reached by two methods, such
 * as GET /goals/{id} and GET /goals/{goalId}, which build the same request.
 */
package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.MessageComment;
import com.lannovik.guamu.droid.rest.model.MessageCount;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.rest.model.request.RequestSetNotificationRead;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetComments;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetEvents;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetNotifications;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetTags;
import com.lannovik.guamu.droid.rest.model.response.ResponseQueryHasNewNotification;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface EventsApiService {
    /**
     * Sends a multipart form of text parts plus nine numbered photo and preview file slots;
     * Retrofit skips any part whose argument is null, so a goal with two pictures passes photo1,
     * preview1, photo2 and preview2 and null for the other slots. photoCnt travels as its own text
     * part, and the reply is parsed as ResponseWithId.
     */
    @Multipart
    @POST("/goals")
    void postGoal(@Part("userId") TypedString userId, @Part("title") TypedString title,
            @Part("description") TypedString description, @Part("startTime") TypedString startTime,
            @Part("endTime") TypedString endTime, @Part("tag") TypedString tag, @Part("photoCnt") TypedString photoCnt,
            @Part("photo1") TypedFile photo1, @Part("preview1") TypedFile preview1,
            @Part("photo2") TypedFile photo2, @Part("preview2") TypedFile preview2,
            @Part("photo3") TypedFile photo3, @Part("preview3") TypedFile preview3,
            @Part("photo4") TypedFile photo4, @Part("preview4") TypedFile preview4,
            @Part("photo5") TypedFile photo5, @Part("preview5") TypedFile preview5,
            @Part("photo6") TypedFile photo6, @Part("preview6") TypedFile preview6,
            @Part("photo7") TypedFile photo7, @Part("preview7") TypedFile preview7,
            @Part("photo8") TypedFile photo8, @Part("preview8") TypedFile preview8,
            @Part("photo9") TypedFile photo9, @Part("preview9") TypedFile preview9,
            Callback<ResponseWithId> callback);

    /**
     * Same multipart pattern as postGoal, tied to a goal through the goalId part in place of
     * title, times and tag; null photo slots are left out.
     */
    @Multipart
    @POST("/milestones")
    void postMilestone(@Part("userId") TypedString userId, @Part("description") TypedString description,
            @Part("goalId") TypedString goalId, @Part("photoCnt") TypedString photoCnt,
            @Part("photo1") TypedFile photo1, @Part("preview1") TypedFile preview1,
            @Part("photo2") TypedFile photo2, @Part("preview2") TypedFile preview2,
            @Part("photo3") TypedFile photo3, @Part("preview3") TypedFile preview3,
            @Part("photo4") TypedFile photo4, @Part("preview4") TypedFile preview4,
            @Part("photo5") TypedFile photo5, @Part("preview5") TypedFile preview5,
            @Part("photo6") TypedFile photo6, @Part("preview6") TypedFile preview6,
            @Part("photo7") TypedFile photo7, @Part("preview7") TypedFile preview7,
            @Part("photo8") TypedFile photo8, @Part("preview8") TypedFile preview8,
            @Part("photo9") TypedFile photo9, @Part("preview9") TypedFile preview9,
            Callback<ResponseWithId> callback);

    /**
     * The three feed queries share string page and pageSize parameters and the ResponseGetEvents
     * type, differing only in path.
     */
    @GET("/friendUpdates")
    void getFriendEvents(@Query("page") String page, @Query("pageSize") String pageSize,
            Callback<ResponseGetEvents> callback);

    @GET("/systemUpdates")
    void getSystemRecommendEvents(@Query("page") String page, @Query("pageSize") String pageSize,
            Callback<ResponseGetEvents> callback);

    @GET("/systemAndFriendUpdates")
    void getSystemAndFriendEvents(@Query("page") String page, @Query("pageSize") String pageSize,
            Callback<ResponseGetEvents> callback);

    /**
     * Takes a CallbackAdapter in place of a plain Callback; Retrofit treats the last parameter as
     * the asynchronous callback only when its type is a Callback, which CallbackAdapter must
     * therefore be.
     */
    @GET("/goals")
    void getUserGoals(@Query("userId") String userId, @Query("page") String page, @Query("pageSize") String pageSize,
            CallbackAdapter<ResponseGetGoals> callback);

    /**
     * Builds the same request as getGoalById, filling the goal id into the /goals path and
     * delivering a Goal.
     */
    @GET("/goals/{id}")
    void getTargetGoal(@Path("id") String goalId, Callback<Goal> callback);

    /**
     * Builds the same request as getMilestoneById, delivering a Milestone.
     */
    @GET("/milestones/{milestoneId}")
    void getTargetMilestone(@Path("milestoneId") String milestoneId, Callback<Milestone> callback);

    @GET("/goals/{goalId}")
    void getGoalById(@Path("goalId") String goalId, Callback<Goal> callback);

    @GET("/milestones/{milestoneId}")
    void getMilestoneById(@Path("milestoneId") String milestoneId, Callback<Milestone> callback);

    @GET("/goals/{id}/comments")
    void getGoalComments(@Path("id") String id, Callback<ResponseGetComments> callback);

    @GET("/goals/{id}/recommends")
    void getGoalRecommends(@Path("id") String id, Callback<ResponseGetRecommends> callback);

    @GET("/milestones/{milestoneId}/comments")
    void getMilestoneComments(@Path("milestoneId") String milestoneId, Callback<ResponseGetComments> callback);

    @GET("/milestones/{milestoneId}/recommends")
    void getMilestoneRecommends(@Path("milestoneId") String milestoneId, Callback<ResponseGetRecommends> callback);

    /**
     * Posting a recommend sends no body; the reply is parsed as ResponseGetRecommends, the same
     * type used by the recommend reads and by deleteRecommend.
     */
    @POST("/goals/{goalId}/recommends")
    void postGoalRecommend(@Path("goalId") String goalId, Callback<ResponseGetRecommends> callback);

    /**
     * RequestPostComment is converted into the request body, and the reply is parsed as
     * ResponseWithId.
     */
    @POST("/goals/{goalId}/comments")
    void postGoalComment(@Path("goalId") String goalId, @Body RequestPostComment request,
            Callback<ResponseWithId> callback);

    /**
     * Removes a recommend by its own id, not by a goal or milestone id.
     */
    @DELETE("/recommends/{recommendId}")
    void deleteRecommend(@Path("recommendId") String recommendId, Callback<ResponseGetRecommends> callback);

    @POST("/milestones/{milestoneId}/recommends")
    void postMilestoneRecommend(@Path("milestoneId") String milestoneId, Callback<ResponseGetRecommends> callback);

    @POST("/milestones/{milestoneId}/comments")
    void postMilestoneComment(@Path("milestoneId") String milestoneId, @Body RequestPostComment request,
            Callback<ResponseWithId> callback);

    /**
     * Both this and getOnePageMyNotifications call GET /notifications; this one sends no paging,
     * while the other sends int page and pageSize.
     */
    @GET("/notifications")
    void getMyNotifications(Callback<ResponseGetNotifications> callback);

    @GET("/notifications/new")
    void queryHasNewNotification(Callback<ResponseQueryHasNewNotification> callback);

    @GET("/notifications")
    void getOnePageMyNotifications(@Query("page") int page, @Query("pageSize") int pageSize,
            Callback<ResponseGetNotifications> callback);

    /**
     * Typed with the raw retrofit.client.Response, so the reply reaches the callback unparsed.
     */
    @PUT("/notifications/{id}")
    void setNotificationRead(@Path("id") String id, @Body RequestSetNotificationRead request,
            Callback<Response> callback);

    /**
     * The delete calls from here on share one shape: an id in the path and a BaseResponse
     * callback.
     */
    @DELETE("/notifications/{id}")
    void deleteNotification(@Path("id") String id, Callback<BaseResponse> callback);

    @DELETE("/goals/{goalId}")
    void deleteGoal(@Path("goalId") String goalId, Callback<BaseResponse> callback);

    @DELETE("/milestones/{milestoneId}")
    void deleteMilestone(@Path("milestoneId") String milestoneId, Callback<BaseResponse> callback);

    @DELETE("/comments/{commentId}")
    void deleteComment(@Path("commentId") String commentId, Callback<BaseResponse> callback);

    /**
     * Sends id as a long and type as an int query value, and parses the reply into the same type
     * as the feed queries.
     */
    @GET("/microdream")
    void getItemFromList(@Query("id") long id, @Query("type") int type, Callback<ResponseGetEvents> callback);

    @GET("/tags")
    void getTags(Callback<ResponseGetTags> callback);

    @GET("/notifications/count")
    void getCount(Callback<MessageCount> callback);

    /**
     * Two overloads of the category query: this one pages with string page and pageSize, the next
     * sends neither, and both parse into MessageComment.
     */
    @GET("/notifications/{category}/category")
    void getCategoryMessage(@Path("category") int category, @Query("page") String page,
            @Query("pageSize") String pageSize, Callback<MessageComment> callback);

    @GET("/notifications/{category}/category")
    void getCategoryMessage(@Path("category") int category, Callback<MessageComment> callback);
}
