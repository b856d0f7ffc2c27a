package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.TopicNewMessage;
import com.lannovik.guamu.droid.rest.model.request.RequestCollection;
import com.lannovik.guamu.droid.rest.model.request.RequestComplaint;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicComment;
import com.lannovik.guamu.droid.rest.model.request.RequestTopicPraise;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicCategory;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommend;
import com.lannovik.guamu.droid.rest.model.response.ResponseTopicRecommendState;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface TopicApiService {

	/**
	 * 用户获取同学圈消息未读数目
	 * @param callback
	 */
	@GET("/huati")
	public void getNewMessage(CallbackAdapter<TopicNewMessage> callback);
	
	
	/**
	 * Lists entries of the given type page by page. page and pageSize are ints, so they are always
	 * sent; a null type is left out of the query. The reply uses ResponseTopicCategory, the same
	 * model as the collection and myUpdate lists.
	 */
	@GET("/huati/list")
	public void requestList(
							@Query("type") String type, @Query("page") int page, @Query("pageSize") int pageSize,
							CallbackAdapter<ResponseTopicCategory> callback);
	
	/**
	 * 用户发表话题
	 * @param type
	 * @param description
	 * @param anonymous
	 * @param photoCount
	 * @param photo1
	 * @param thumbnail1
	 * @param photo2
	 * @param thumbnail2
	 * @param photo3
	 * @param thumbnail3
	 * @param photo4
	 * @param thumbnail4
	 * @param photo5
	 * @param thumbnail5
	 * @param photo6
	 * @param thumbnail6
	 * @param photo7
	 * @param thumbnail7
	 * @param photo8
	 * @param thumbnail8
	 * @param photo9
	 * @param thumbnail9
	 * @param callback
	 */
	@Multipart
	@POST("/huati/update")
	public void postTopic(
			@Part("type")TypedString type, @Part("description")TypedString description, @Part("anonymous")TypedString anonymous,
			@Part("photoCnt")TypedString photoCount,
			@Part("photo1") TypedFile photo1, @Part("preview1") TypedFile thumbnail1,
			@Part("photo2") TypedFile photo2, @Part("preview2") TypedFile thumbnail2,
			@Part("photo3") TypedFile photo3, @Part("preview3") TypedFile thumbnail3,
			@Part("photo4") TypedFile photo4, @Part("preview4") TypedFile thumbnail4,
			@Part("photo5") TypedFile photo5, @Part("preview5") TypedFile thumbnail5,
			@Part("photo6") TypedFile photo6, @Part("preview6") TypedFile thumbnail6,
			@Part("photo7") TypedFile photo7, @Part("preview7") TypedFile thumbnail7,
			@Part("photo8") TypedFile photo8, @Part("preview8") TypedFile thumbnail8,
			@Part("photo9") TypedFile photo9, @Part("preview9") TypedFile thumbnail9,
			Callback<ResponseWithId> callback);

	/**
	 * 用户给话题点赞
	 * @param request
	 * @param callback
	 */
	@POST("/huati/recommends")
	void changeRecommend(@Body RequestTopicPraise request, CallbackAdapter<ResponseTopicRecommendState> callback);
	
	/**
	 * 用户评论/回复话题
	 * @param request <= RequestTopicComment
	 * @param callback
	 */
	@POST("/huati/comments")
	void postComment(@Body RequestTopicComment request, CallbackAdapter<ResponseWithId> callback);
	
	/**
	 * 话题点赞列表
	 * @param type  huatiId和commentId
	 * @param id
	 * @param callback => ResponseTopicRecommend
	 */
	@GET("/huati/recommends")
	void getRecommends(@Query("type") String type, @Query("id") String id, CallbackAdapter<ResponseTopicRecommend> callback);
	
	/**
	 * 获取评论和回复列表
	 * @param type
	 * @param id
	 * @param callback
	 */
	@GET("/huati/comments")
	public void getComment(@Query("type") String type, 
							@Query("id") String id, 
							CallbackAdapter<ResponseTopicComment> callback);
	
	/**
	 * 删除评论
	 * @param commentId
	 * @param callback
	 */
	@DELETE("/huati/comments")
	public void deleteComment(@Query("id") String commentId, 
							Callback<BaseResponse> callback);
	
	/**
	 * 删除同学圈动态
	 * @param targetId
	 * @param targetType
	 * @param callback
	 */
	@DELETE("/huati")
	public void deleteHuati(@Query("targetId") String targetId, @Query("targetType") String targetType, CallbackAdapter<BaseResponse> callback);
	
	/**
	 * 话题收藏或取消收藏
	 */
	@POST("/huati/collection")
	void changeCollection(@Body RequestCollection requestCollection, CallbackAdapter<ResponseWithId> callback);

	/**
	 * 获取收藏话题列表
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	@GET("/huati/collection")
	public void getTopicCollecteList(
			@Query("page") String page, @Query("pageSize") String pageSize,
			Callback<ResponseTopicCategory> callback);

	/**
	 * 获取我的更新话题列表
	 * @param id  用户id
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	@GET("/huati/myUpdate")
	public void getUserTrendsList(@Query("id") String id,
			@Query("page") String page, @Query("pageSize") String pageSize,

			Callback<ResponseTopicCategory> callback);
	
	
	/**
	 * 提交投诉的内容
	 * @param request
	 * @param callback
	 */
	@POST("/accuses")
	public void submitComplaintInfo(@Body RequestComplaint request, CallbackAdapter<ResponseWithId> callback );
}
