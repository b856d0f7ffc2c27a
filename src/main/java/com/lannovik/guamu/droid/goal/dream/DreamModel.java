/*
 * Wraps the events REST service for the dream feed. Each method reads the current session token
 * from UserStore, gets a service from RestClient and passes the caller's Retrofit callback
 * straight through, so results arrive asynchronously on that callback. No state is kept, and the
 * token is read again on every call, so a change of session applies to the next request.
 */
package com.lannovik.guamu.droid.goal.dream;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.request.RequestItemFromDreamList;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetComments;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetEvents;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.Callback;

public class DreamModel implements IModel {
    /**
     * Page number and page size go to the service as strings; the presenter counts pages from 1.
     */
    public void loadEvents(int page, int pageSize, Callback<ResponseGetEvents> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken())
                .getSystemAndFriendEvents(String.valueOf(page), String.valueOf(pageSize), callback);
    }

    /**
     * The id and type pick one event, and the reply reuses the events list type;
     * ItemFromListCallback takes its first item.
     */
    public void loadItemFromList(RequestItemFromDreamList item, Callback<ResponseGetEvents> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken())
                .getItemFromList(item.getId(), item.getType(), callback);

    }


    public void loadGoal(String goalId, CallbackAdapter<Goal> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getGoalById(goalId, callback);
    }

    public void loadComments(String goalId, Callback<ResponseGetComments> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getGoalComments(goalId, callback);
    }

    public void postComment(String goalId, RequestPostComment item, CallbackAdapter<ResponseWithId> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).postGoalComment(goalId, item, callback);
    }


    public void deleteRecommend(String recommendId, Callback<ResponseGetRecommends> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).deleteRecommend(recommendId, callback);
    }

    public void postRecommend(String goalId, CallbackAdapter<ResponseGetRecommends> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).postGoalRecommend(goalId, callback);
    }


}
