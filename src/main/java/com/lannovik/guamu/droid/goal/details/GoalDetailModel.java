/*
 * Issues the goal-detail screen's REST calls, one method per request. Each method reads the
 * current token from the UserStore singleton at call time, gets the matching API service from
 * RestClient with that token and passes the given callback through. Results arrive only through
 * the callback, and the model keeps no state between calls.
 */
package com.lannovik.guamu.droid.goal.details;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetMilestones;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;

/**
 * Stateless, so GoalDetailPresenter creates one instance lazily and reuses it.
 */
public class GoalDetailModel implements IModel {


    public void loadContactDetails(String contactId, CallbackAdapter<ResponseGetContactDetails> callback) {
        UserStore userStore = UserStore.getInstance();
        // Contact details come from the contact service; the goal, delete and recommend calls
        // below use the events service.
        RestClient.getContactApiService(userStore.getToken()).getContactDetails(contactId, callback);
    }

    public void loadGoal(String goalId, CallbackAdapter<Goal> callback) {
        UserStore userStore = UserStore.getInstance();
        RestClient.getEventsApiService(userStore.getToken()).getGoalById(goalId, callback);
    }

    public void loadMilestones(String goalId, String page, String pageSize, CallbackAdapter<ResponseGetMilestones> callback) {
        UserStore userStore = UserStore.getInstance();
        // Page and page size travel as strings, and milestones come from the discover service; the
        // two null arguments leave those parameters of getGoalMilestones unset.
        RestClient.getDiscoverApiService(userStore.getToken()).getGoalMilestones(goalId, page, pageSize, null, null, callback);
    }

    public void deleteMilestone(String milestoneId,CallbackAdapter<BaseResponse> callback) {
        UserStore userStore = UserStore.getInstance();
        RestClient.getEventsApiService(userStore.getToken()).deleteMilestone(milestoneId, callback);
    }

    public void deleteRecommend(String recommendId,CallbackAdapter<ResponseGetRecommends> callback) {
        UserStore userStore = UserStore.getInstance();
        // The callback type says the delete answers with a recommendation list rather than a bare
        // BaseResponse.
        RestClient.getEventsApiService(userStore.getToken()).deleteRecommend(recommendId, callback);
    }

    public void postRecommend(String goalId,CallbackAdapter<ResponseGetRecommends> callback) {
        UserStore userStore = UserStore.getInstance();
        // Posting a recommendation for a goal also answers with the recommendation list.
        RestClient.getEventsApiService(userStore.getToken()).postGoalRecommend(
                goalId,
                callback);
    }
}
