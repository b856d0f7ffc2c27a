package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Goal;
import com.lannovik.guamu.droid.rest.model.request.RequestChangeGoalState;
import com.lannovik.guamu.droid.rest.model.response.ResponseCheckUpdate;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetGoals;
import com.lannovik.guamu.droid.rest.model.response.ResponseWithId;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit interface; each method runs asynchronously and reports through its Callback.
 * changeGoalState and changeGoalEndtime send the same PUT with the same body type. Only the
 * callback type differs, and it decides how the reply is parsed.
 */
public interface MeApiService {
	/**
	 * Value for the state query of getMyGoals; it must match the server's spelling.
	 */
	public static final String STATE_ALL="all";//全部
	/**
	 * 获取我的小目标
	 * @param state   可选值 unfinished:未完成   finished:已完成  expired:过期 all：所有
	 * @param page    查询页码 从1开始
	 * @param pageSize 一页查询结果数目
	 * @param callback
	 */
	@GET("/myGoals")
	void getMyGoals(@Query("state") String state,@Query("page") String page,
			@Query("pageSize") String pageSize, Callback<ResponseGetGoals> callback);

	/**
	 * 功能描述：获取目标详细
	 * @param goalId 目标id
	 * @param callback
	 */
	@GET("/goals/{goal_id}")
	void getGoal(@Path("goal_id") String goalId,Callback<Goal> callback);
	/**
	 * 功能描述：修改目标的状态（VALIDATE、ONGOING、FINISHED、EXPIRED）
	 * @param goal_id  目标id
	 * @param requestChangeGoalState 要设置的状态对象
	 * @param callback
	 */
	@PUT("/goals/{goal_id}")
	void changeGoalState(@Path("goal_id") String goal_id, @Body RequestChangeGoalState requestChangeGoalState, Callback<BaseResponse> callback);
	/**
	 * 功能描述：修改目标的过期时间
	 * @param goal_id 目标id
	 * @param requestChangeGoalState 要设置的状态，过期时间对象
	 * @param callback
	 */
	@PUT("/goals/{goal_id}")
	void changeGoalEndtime(@Path("goal_id") String goal_id, @Body RequestChangeGoalState requestChangeGoalState, Callback<ResponseWithId> callback);
	/**
	 * The 1 is a fixed path segment, not a parameter.
	 */
	@GET("/version/1")
	void checkUpdate(Callback<ResponseCheckUpdate> callback);
}
