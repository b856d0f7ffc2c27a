/*
 * Requests one page of nearby recruits from the recruit API using the session token. Location,
 * city, job type, sort order and paging values are passed through unchanged, and the result
 * reaches the caller's Retrofit callback asynchronously.
 */
package com.lannovik.guamu.droid.recruit.nearlist;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;

import retrofit.Callback;

public class NearListModel implements IModel {

    public void loadNearRecruits(String type,String city,double longitude, double latitude, String jobType, String sort,
                                 int page, int pageSize, Callback<ResponseRecruit> callback) {
        RestClient.getRecruitApiService(UserStore.getInstance().getToken()).
                getNearJobRecruits(type,city,longitude, latitude, jobType, sort, page, pageSize, callback);
    }
}
