/*
 * Wraps the REST calls behind the milestone detail screen. Each method gets a service from
 * RestClient using the current token from UserStore and passes the caller's callback straight
 * through, so results arrive later in that callback. The model holds no instance state. The token
 * is read again on every call, so a changed token applies from the next request.
 */
package com.lannovik.guamu.droid.goal.milestone.detail;

import com.lannovik.guamu.droid.app.mvp.IModel;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.Milestone;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.request.RequestPostComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetComments;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetRecommends;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;
import com.lannovik.guamu.droid.rest.service.TopicApiService;

import retrofit.Callback;

public class MilestoneDetailModel
    implements IModel
{

    /**
     * Target-type code sent with each collection request built here; collectMilestone is its only
     * user.
     */
    private static final String TARGET_TYPE_MILESTONE = "1";

    public MilestoneDetailModel()
    {
    }

    /**
     * Builds a RequestCollection from the id, which arrives already as a String, and sends it
     * through the topic service's changeCollection.
     */
    public void collectMilestone(String targetId, CallbackAdapter<ResponseWithId> callback)
    {
        TopicApiService topicApiService = RestClient.getTopicApiService(UserStore.getInstance().getToken());
        RequestCollection requestCollection = new RequestCollection();
        requestCollection.setTargetId(targetId);
        requestCollection.setTargetType(TARGET_TYPE_MILESTONE);
        topicApiService.changeCollection(requestCollection, callback);
    }

    /**
     * The long-id methods here pass String.valueOf(id) to the service, so 42L is sent as "42".
     */
    public void deleteComment(long commentId, CallbackAdapter<BaseResponse> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).deleteComment(String.valueOf(commentId), callback);
    }

    /**
     * The reply is a recommend list, which CancelPraiseCallback uses to redraw the recommenders.
     */
    public void deleteRecommend(long recommendId, CallbackAdapter<ResponseGetRecommends> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).deleteRecommend(String.valueOf(recommendId), callback);
    }

    /**
     * Contact details come from the contact service rather than the events service, though the
     * presenter reaches them through this model.
     */
    public void getContactDetails(long userId, CallbackAdapter<ResponseGetContactDetails> callback)
    {
        RestClient.getContactApiService(UserStore.getInstance().getToken()).getContactDetails(String.valueOf(userId), callback);
    }

    public void getGoal(long goalId, CallbackAdapter<Goal> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getGoalById(String.valueOf(goalId), callback);
    }

    public void getMilestone(long milestoneId, CallbackAdapter<Milestone> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getMilestoneById(String.valueOf(milestoneId), callback);
    }

    /**
     * This method takes a plain retrofit Callback instead of a CallbackAdapter, unlike its
     * neighbours.
     */
    public void getMilestoneComments(long milestoneId, Callback<ResponseGetComments> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).getMilestoneComments(String.valueOf(milestoneId), callback);
    }

    public void postComment(long milestoneId, RequestPostComment request, CallbackAdapter<ResponseWithId> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).postMilestoneComment(String.valueOf(milestoneId), request, callback);
    }

    /**
     * Posting a recommend answers with the updated recommender list, which PraiseCallback reads.
     */
    public void recommendMilestone(long milestoneId, CallbackAdapter<ResponseGetRecommends> callback)
    {
        RestClient.getEventsApiService(UserStore.getInstance().getToken()).postMilestoneRecommend(String.valueOf(milestoneId), callback);
    }
}
