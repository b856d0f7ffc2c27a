/*
 * Issues topic REST requests through the topic service from RestClient, built with the current
 * user's token from UserStore on every call. Each method only forwards its arguments and a
 * callback and returns nothing, so results arrive asynchronously through the Retrofit callback.
 * The trends and collected-list requests convert the numeric user id, page and page size to
 * strings. requestPraise packs type and id into a RequestTopicPraise body.
 */
package com.lannovik.guamu.droid.topic.category;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicPraise;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.rest.service.TopicApiService;

import retrofit.Callback;

public class TopicCategoryModel implements IModel {

    public void requestCategoryList(String type, int page, int pageSize, CallbackAdapter<ResponseTopicCategory> callback) {
        // Because the token is read at each call, a login or logout takes effect on the next
        // request.
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).requestList(type, page, pageSize, callback);
    }

    public void requestUserTrendsList(long userId, int page, int pageSize, Callback<ResponseTopicCategory> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).getUserTrendsList(String.valueOf(userId), String.valueOf(page), String.valueOf(pageSize), callback);
    }

    public void requestCollectedList(int page, int pageSize, Callback<ResponseTopicCategory> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).getTopicCollecteList(String.valueOf(page),
                String.valueOf(pageSize), callback);
    }

    public void requestPraise(String type, String id, CallbackAdapter<ResponseTopicRecommendState> callback) {
        TopicApiService service = RestClient.getTopicApiService(UserStore.getInstance().getToken());
        RequestTopicPraise requestTopicPraise = new RequestTopicPraise();
        requestTopicPraise.setType(type);
        requestTopicPraise.setId(id);
        service.changeRecommend(requestTopicPraise, callback);
    }
}
