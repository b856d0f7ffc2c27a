package com.lannovik.guamu.droid.topic.details;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicComment;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicPraise;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommend;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.rest.service.TopicApiService;

/**
 * A thin wrapper over the topic REST service. Each call asks RestClient for a service using the
 * token read at call time, so a token change after login applies to the next call.
 */
public class TopicDetailsModel implements IModel {

    public void deleteComment(String id, CallbackAdapter<BaseResponse> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).deleteComment(id, callback);
    }

    /**
     * 发表评论
     *
     * @param comment  The request payload
     * @param callback The callback callback to be executed after response is back
     */
    public void postComment(RequestTopicComment comment, CallbackAdapter<ResponseWithId> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).postComment(comment, callback);
    }

    /**
     * 获取话题评论
     *
     * @param type     话题类型
     * @param topicId  话题Id
     * @param callback The callback callback to be executed after response is back
     */
    public void fetchComments(String type, String topicId, CallbackAdapter<ResponseTopicComment> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).getComment(type, topicId, callback);
    }

    /**
     * 获取话题赞人
     *
     * @param type     话题类型
     * @param topicId  话题Id
     * @param callback The callback to be executed after response is back
     */
    public void fetchRecommends(String type, String topicId, CallbackAdapter<ResponseTopicRecommend> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).getRecommends(type, topicId, callback);
    }

    /**
     * 修改赞状态
     *
     * @param type     话题类型
     * @param id       话题Id
     * @param callback The callback to be executed after response is back
     */
    public void toggleRecommend(String type, String id, CallbackAdapter<ResponseTopicRecommendState> callback) {
        // The request carries no desired state; the resulting state comes back in the response.
        TopicApiService service = RestClient.getTopicApiService(UserStore.getInstance().getToken());
        RequestTopicPraise request = new RequestTopicPraise();
        request.setType(type);
        request.setId(id);
        service.changeRecommend(request, callback);
    }

    /**
     * topicType is passed through unchanged. The presenter has already added one to it before
     * calling.
     */
    public void deleteTopic(String id, String topicType, CallbackAdapter<BaseResponse> callback) {
        RestClient.getTopicApiService(UserStore.getInstance().getToken()).deleteHuati(id, topicType, callback);
    }

    //收藏话题
    public void collectTopic(String targetId, String targetType, CallbackAdapter<ResponseWithId> callback) {
        // Collection takes a target id and type; the callback receives the server response as a
        // ResponseWithId.
        TopicApiService service = RestClient.getTopicApiService(UserStore.getInstance().getToken());
        RequestCollection request = new RequestCollection();
        request.setTargetId(targetId);
        request.setTargetType(targetType);
        service.changeCollection(request, callback);
    }


}
