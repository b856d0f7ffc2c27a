/*
 * Builds and sends the recruitment REST calls for the detail screen. Each method reads the current
 * token from UserStore and gets a RecruitApiService for that token from RestClient. It then passes
 * the caller's Retrofit callback straight to the service call, so results come back only through
 * that callback. The model holds no fields, so one instance can serve any number of calls.
 */
package com.lannovik.guamu.droid.recruit.detail;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.DetailEnroll;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.RecruitDetial;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;
import com.lannovik.guamu.droid.rest.service.RecruitApiService;

import retrofit.Callback;

/**
 * 招聘详情的模型类, 负责请求数据.
 * <p/>
 * 它不对UI本身/生命周期进行任何引用
 */
public class RecruitDetailModel implements IModel {

    /**
     * 获取招聘信息详情
     *
     * @param jobId    招聘职位ID
     * @param type     获取类型
     * @param callback 回调
     */
    public void fetchDetail(String jobId, String type, Callback<RecruitDetial> callback) {
        // The token is read once and used twice: to get the service and as an explicit request
        // argument.
        String appToken = UserStore.getInstance().getToken();
        RestClient.getRecruitApiService(appToken).getRecruitDetail(jobId, type, appToken, callback);
    }

    /**
     * 添加收藏
     *
     * @param jobId    招聘职位 ID
     * @param callback 回调
     */
    public void addFavorite(String jobId, Callback<ResponseState> callback) {
        RecruitApiService service = RestClient.getRecruitApiService(UserStore.getInstance().getToken());
        // The favorite body carries only the job ID; the token reaches the server only through the
        // service built for it.
        Recruit recruit = new Recruit();
        recruit.setJob_id(jobId);
        service.addFavorite(recruit, callback);
    }

    /**
     * 申请报名
     *
     * @param jobId    招聘职位 ID
     * @param callback 回调
     */
    public void requestEnroll(String jobId, Callback<ResponseEnrollState> callback) {
        String appToken = UserStore.getInstance().getToken();
        RecruitApiService service = RestClient.getRecruitApiService(appToken);
        // Unlike the favorite body, the enrollment body carries both the job ID and the token.
        DetailEnroll detailEnroll = new DetailEnroll();
        detailEnroll.setJob_id(jobId);
        detailEnroll.setApp_token(appToken);
        service.requestRecruitEnroll(detailEnroll, callback);
    }

}
