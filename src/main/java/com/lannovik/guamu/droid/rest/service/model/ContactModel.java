/*
 * Starts requests about a contact and the contact's goals and milestones, each through a
 * RestClient service built with the current session token. The class keeps no state of its own, so
 * instances are interchangeable, and every method returns at once, with the result going to the
 * given callback. Deletes go through the events service, while bookmarking uses the topic service.
 */
package com.lannovik.guamu.droid.rest.service.model;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.Callback;

/**
 * 联系人的目标和里程碑的操作。Each call reads the session token at call time.
 */
public class ContactModel {

    /*** 收藏的目标类型：目标（里程碑是 "1"） ***/
    private static final String TARGET_TYPE_GOAL = "0";

    public void requestContactDetails(String contactId, Callback<ResponseGetContactDetails> callback) {
        RestClient.getContactApiService(UserStore.getInstance().getToken()).getContactDetails(contactId, callback);
    }

    public void requestDeleteGoalByID(String goalId, Callback<BaseResponse> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).deleteGoal(goalId, callback);
    }

    public void requestDeleteMilestoneByID(String milestoneId, Callback<BaseResponse> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).deleteMilestone(milestoneId, callback);
    }

    /**
     * 收藏或取消收藏目标
     */
    public void changeCollection(String goalId, CallbackAdapter<ResponseWithId> callback) {
        // Builds a fresh body on each call, with the goal id as target and the goal type code, so
        // the request refers to a goal rather than a milestone.
        RequestCollection request = new RequestCollection();
        request.setTargetId(goalId);
        request.setTargetType(TARGET_TYPE_GOAL);
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).changeCollection(request, callback);
    }
}
