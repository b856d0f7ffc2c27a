/*
 * Forwards each request to a REST service: the method reads the current user token from UserStore,
 * gets the service from RestClient, and passes its arguments and the callback through, so results
 * arrive later through that callback. All requests go to the recruit API service except banners,
 * which use the discover API service. Several methods turn their int page and page size into
 * strings for the service. The class holds no state.
 */
package com.lannovik.guamu.droid.recruit;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.RequestComplaint;
import com.lannovik.guamu.droid.rest.model.ResponseAccuseType;
import com.lannovik.guamu.droid.rest.model.request.RequestJobComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseBanner;
import com.lannovik.guamu.droid.rest.model.response.ResponseCompanyDetailInfo;
import com.lannovik.guamu.droid.rest.model.response.ResponseCompanyInfo;
import com.lannovik.guamu.droid.rest.model.response.ResponseDictionary;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollList;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruitData;
import com.lannovik.guamu.droid.rest.service.RecruitApiService;

import retrofit.Callback;

public class RecruitModel implements IModel {

    /**
     * Looks up dictionary entries of the given type; the callback receives the ResponseDictionary.
     */
    public void getDictionary(String type, CallbackAdapter<ResponseDictionary> callback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken()).getDictionary(type, callback);
    }

    /**
     * Banner type values; RecruitPresenter.loadBanners sends TYPE_FIRST.
     */
    public static final String TYPE_FIRST = "1";//banner
    public static final String TYPE_SECOND = "2";
    public static final String TYPE_THIRD = "3";

    /**
     * cityCode is passed through as given; RecruitPresenter supplies its cityId field here.
     */
    public void getBanners(String cityCode, String type, Callback<ResponseBanner> callback){
        RestClient.getDiscoverApiService(UserStore.getInstance().getToken()).getBannerList(cityCode, type, callback);
    }

    /**
     * Arguments reach the service in the same order, longitude before latitude, as doubles and
     * with int paging. RecruitPresenter calls this with type "4".
     */
    public void getGuessLoveRecruits(String type, String switchCity, double lng, double lat, String city, String area,
                                     String jobType, String sort, int page, int pageSize, Callback<ResponseRecruit> callback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .getGuessLoveRecruits(type, switchCity, lng, lat, city, area, jobType, sort, page, pageSize, callback);
    }

    public void getRecruitList(String type, Float lat, Float lng, String city, String area, String jobType,
                               String sort, int page, int pageSize, Callback<ResponseRecruit> callback){
        // The service takes lng before lat, the reverse of this method's parameters. Page and
        // page size are sent as strings.
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .getRecruit(type,lng,lat,city,area,jobType,sort,String.valueOf(page),String.valueOf(pageSize),callback);
    }

    /**
     * Page numbers are sent as strings; for example, page 2 with size 20 is sent as "2" and "20".
     */
    public void searchRecruits(String keyword, String city, int page, int pageSize, Callback<ResponseRecruit> recruitCallback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .getSearchRecruit(keyword,city,String.valueOf(page),String.valueOf(pageSize),recruitCallback);
    }

    public void getRecruitData(Callback<ResponseRecruitData> callback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken()).getRecruitData(callback);
    }

    public void getAccuseType(Callback<ResponseAccuseType> callback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken()).getAccuseType(callback);
    }

    public void submitComplaint(RequestComplaint request, CallbackAdapter<BaseResponse> callback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken()).submitComplaint(request, callback);
    }

    /**
     * Builds a RequestJobComment: the score goes in as credit, and the type is always "1".
     */
    public void submitComment(String jobId, String score, String content, Callback<BaseResponse> callback){
        RecruitApiService recruitApiService = RestClient.getRecruitApiService(UserStore.getInstance().getToken());
        RequestJobComment commentRequest = new RequestJobComment();
        commentRequest.setJob_id(jobId);
        commentRequest.setCredit(score);
        commentRequest.setContent(content);
        commentRequest.setType("1");
        recruitApiService.submitUserComment(commentRequest,callback);
    }

    public void getEnrollList(String recruitId, int page, int pageSize, Callback<ResponseEnrollList> enrollListCallback){
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .requestEnrollList(recruitId, String.valueOf(page), String.valueOf(pageSize), enrollListCallback);
    }

    /**
     * The token is used twice: to get the service and again as an explicit request argument.
     */
    public void getCompanyInfo(String companyId, Callback<ResponseCompanyInfo> callback){
        String token = UserStore.getInstance().getToken();
        RestClient.getRecruitApiService(token).requestCompanyInfo(companyId, token, callback);
    }

    public void getCompanyDetailInfo(String companyId, int page,int pageSize, Callback<ResponseCompanyDetailInfo> callback){
        String token = UserStore.getInstance().getToken();
        // A fixed "2" is sent between the page size and the token.
        RestClient.getRecruitApiService(token).requestCompanyDetailInfo(companyId, String.valueOf(page), String.valueOf(pageSize),"2",token, callback);
    }

}
