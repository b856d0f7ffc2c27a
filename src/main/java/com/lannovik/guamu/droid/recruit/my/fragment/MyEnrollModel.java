/*
 * Issues the two enrollment requests of the my-enrollments list: a paged listing and a
 * cancellation. Each call builds the recruit API service with the current session token and passes
 * the caller's Retrofit callback straight through, so results arrive asynchronously.
 */
package com.lannovik.guamu.droid.recruit.my.fragment;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseMyEnroll;

import retrofit.Callback;
import retrofit.client.Response;

public class MyEnrollModel implements IModel {

    /**
     * Status, page and pageSize are sent as decimal strings, so page 2 becomes "2".
     */
    public void loadMyEnrolls(int status, int page, int pageSize, Callback<ResponseMyEnroll> callback) {
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .getMyRecruit(String.valueOf(status), String.valueOf(page), String.valueOf(pageSize), callback);
    }

    public void cancelEnroll(String enrollId, String userId, Callback<Response> callback) {
        RestClient.getRecruitApiService(UserStore.getInstance().getToken()).getCancelEnroll(enrollId, userId, callback);
    }

}
