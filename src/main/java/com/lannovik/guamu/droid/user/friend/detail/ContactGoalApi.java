/*
 * Thin wrappers over the events and contact REST services. Each call gets a service from
 * RestClient using the session token current at call time. Numeric ids are turned into strings,
 * and the caller's callback goes straight to the service, so results arrive only through that
 * callback.
 */
package com.lannovik.guamu.droid.user.friend.detail;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.rest.service.ContactApiService;

import retrofit.Callback;

public class ContactGoalApi {

    public void getTargetGoal(String goalId, Callback<Goal> callback) {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getTargetGoal(goalId, callback);
    }

    public void getUserGoals(long userId, int start, int count, final CallbackAdapter<ResponseGetGoals> callback) {
        // The paging window is sent as a start offset and a count, both as decimal strings.
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getUserGoals(userId + "", start + "", count + "", callback);
    }

    public void getContactDetails(long contactId, Callback<ResponseGetContactDetails> callback) {
        RestClient.getContactApiService(UserStore.getInstance().getToken()).getContactDetails(contactId + "", callback);
    }

    public void followContact(long contactId, Callback<BaseResponse> callback) {
        RestClient.getContactApiService(UserStore.getInstance().getToken()).followContact(String.valueOf(contactId), callback);
    }

    public void unfollowContact(long contactId, Callback<BaseResponse> callback) {
        // Unfollowing also sends the signed-in user's id, so getCurrentUser must return a user
        // when this is called.
        ContactApiService contactApiService = RestClient.getContactApiService(UserStore.getInstance().getToken());
        long userId = UserStore.getInstance().getCurrentUser().getUserId();
        contactApiService.unFollowContact(String.valueOf(contactId), String.valueOf(userId), callback);
    }
}
