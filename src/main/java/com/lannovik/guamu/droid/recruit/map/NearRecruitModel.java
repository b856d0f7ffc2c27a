/*
 * Sends one nearby-recruit query to the REST layer, passing the filters, paging values and
 * caller's Retrofit callback straight through.
 */
package com.lannovik.guamu.droid.recruit.map;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;

import retrofit.Callback;

public class NearRecruitModel implements IModel {

  public void queryNearRecruits(String type, String city, float longitude, float latitude, String jobType,
                                String sort, int pageIndex, int pageSize,
                                Callback<ResponseRecruit> callback) {
    // A recruit service is fetched with the current session token on every call, and the result
    // arrives later through the callback.
    RestClient.getRecruitApiService(UserStore.getInstance().getToken())
        .getNearJobRecruits(type, city, longitude, latitude, jobType, sort, pageIndex, pageSize, callback);
  }

}
