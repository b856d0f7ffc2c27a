/*
 * Wraps the recruit API calls used by the fine-recruit screen. Each call reads the session token,
 * builds a RecruitApiService with it, and passes the Retrofit callback straight through, so
 * results arrive only through that callback. loadRecruitFine sends the stored city location and
 * codes together with the page parameters. addFavorite and ignoreRecruit send a Recruit carrying
 * only the job id.
 */
package com.lannovik.guamu.droid.recruit.fine;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;
import com.lannovik.guamu.droid.rest.service.RecruitApiService;

import retrofit.Callback;

public class RecruitFineModel implements IModel {

    public void loadRecruitFine(int pageIndex, int pageSize, Callback<ResponseRecruit> callback) {
        String token = UserStore.getInstance().getToken();
        RecruitApiService apiService = RestClient.getRecruitApiService(token);
        // City info is loaded once per field, four times in all. Coordinates and page values are
        // sent as strings, so pageIndex 2 becomes "2".
        double latitude = CityUtils.loadCityInfo().getLatitude();
        double longitude = CityUtils.loadCityInfo().getLongitude();
        String provinceCode = CityUtils.loadCityInfo().getDictionaryId();
        String cityCode = CityUtils.loadCityInfo().getCityCode();
        apiService.getRecruitFine("2", String.valueOf(longitude), String.valueOf(latitude), provinceCode, cityCode,
                String.valueOf(pageIndex), String.valueOf(pageSize), callback);
    }

    public void addFavorite(String jobId, Callback<ResponseState> callback) {
        String token = UserStore.getInstance().getToken();
        RecruitApiService apiService = RestClient.getRecruitApiService(token);
        // Only job_id is set on the request body; no other field is filled here.
        Recruit recruit = new Recruit();
        recruit.setJob_id(jobId);
        apiService.addFavorite(recruit, callback);
    }

    public void ignoreRecruit(String jobId, Callback<ResponseState> callback) {
        String token = UserStore.getInstance().getToken();
        RecruitApiService apiService = RestClient.getRecruitApiService(token);
        Recruit recruit = new Recruit();
        recruit.setJob_id(jobId);
        apiService.ignore(recruit, callback);
    }
}
