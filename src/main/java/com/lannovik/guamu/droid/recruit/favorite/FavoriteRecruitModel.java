/*
 * Sends the favorites requests through RestClient's recruit service, using the current user's
 * token. Each Retrofit callback is passed straight through, so the reply arrives on it.
 */
package com.lannovik.guamu.droid.recruit.favorite;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;
import com.lannovik.guamu.droid.rest.service.RecruitApiService;

import retrofit.Callback;

public class FavoriteRecruitModel implements IModel {

    /**
     * status is passed as given; the presenter always sends "1" with page numbers that start at 1.
     */
    public void requestCollectRecruits(String status, int page, int size, Callback<ResponseRecruit> callback) {
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .getCollectRecruits(status, page, size, callback);
    }

    public void requestAddFavorite(String jobId, Callback<ResponseState> callback) {
        RecruitApiService service = RestClient.getRecruitApiService(UserStore.getInstance().getToken());
        // A new Recruit carrying only the job id is what goes to addFavorite.
        Recruit recruit = new Recruit();
        recruit.setJob_id(jobId);
        service.addFavorite(recruit, callback);
    }
}
