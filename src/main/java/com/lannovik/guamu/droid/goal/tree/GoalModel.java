/*
 * Wraps the REST calls the goal tree screen needs: fetching one goal, paging the current user's
 * goals, loading the user's contact details and deleting a goal. Every method builds its service
 * from RestClient with the token held in UserStore at call time. Results come back only through
 * the Retrofit callback passed in.
 */
package com.lannovik.guamu.droid.goal.tree;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;

import retrofit.Callback;

/**
 * 目标模型
 * 
 */
public class GoalModel implements IModel {
    /**
     * 获取指定的目标
     * @param id
     * @param callback
     */
    public void getGoal(String id, Callback<Goal> callback) {
        // The token is read on each call, so a token change in UserStore applies to the next
        // request.
        RestClient.getMeApiService(UserStore.getInstance().getToken()).getGoal(id, callback);
    }

    /**
     * 获取我的目标
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getMyGoals(int page, int pageSize, Callback<ResponseGetGoals> callback) {
        // The "all" argument and the page numbers are sent as strings. For example, page 2 with
        // size 20 sends "2" and "20".
        RestClient.getMeApiService(UserStore.getInstance().getToken()).getMyGoals("all", String.valueOf(page),
                String.valueOf(pageSize), callback);
    }

    /**
     * 获取我的连接人信息
     * @param callback
     */
    public void getUserContactDetails(Callback<ResponseGetContactDetails> callback) {
        // There must be a current user in UserStore; a null user makes the getUserId call throw
        // NullPointerException.
        User currentUser = UserStore.getInstance().getCurrentUser();
        String token = UserStore.getInstance().getToken();
        long userId = currentUser.getUserId();
        // The numeric user id is turned into its decimal string by concatenating it with an empty
        // string.
        RestClient.getContactApiService(token).getContactDetails("" + userId, callback);
    }
    
    /**
     * Deletion goes through the events service, not the me service, and identifies the goal by its
     * id as a string.
     */
    public void deleteGoal(Goal goal, Callback<BaseResponse> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken())
        .deleteGoal(String.valueOf(goal.getId()), callback);
    }

}
