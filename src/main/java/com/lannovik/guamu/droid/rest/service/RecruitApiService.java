package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.CancelEnroll;
import com.lannovik.guamu.droid.rest.model.DetailEnroll;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.rest.model.RecruitDetial;
import com.lannovik.guamu.droid.rest.model.RequestComplaint;
import com.lannovik.guamu.droid.rest.model.ResponseAccuseType;
import com.lannovik.guamu.droid.rest.model.request.RequestJobComment;
import com.lannovik.guamu.droid.rest.model.response.ResponseCompanyDetailInfo;
import com.lannovik.guamu.droid.rest.model.response.ResponseCompanyInfo;
import com.lannovik.guamu.droid.rest.model.response.ResponseDictionary;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollList;
import com.lannovik.guamu.droid.rest.model.response.ResponseEnrollState;
import com.lannovik.guamu.droid.rest.model.response.ResponseMyEnroll;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruit;
import com.lannovik.guamu.droid.rest.model.response.ResponseRecruitData;
import com.lannovik.guamu.droid.rest.model.response.ResponseState;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface for recruitment calls. getRecruit, getGuessLoveRecruits, getRecruitFine and
 * getNearJobRecruits all hit GET /recruit and differ only in which query keys they send and in
 * their Java types. Retrofit skips a query parameter whose value is null, so String and Float
 * arguments can be left out by passing null. The int and double ones are always sent, so 0 goes
 * out as 0 rather than being omitted. The job category key is job_type in getRecruit but jobtype
 * in getGuessLoveRecruits and getNearJobRecruits; keep each key as the server reads it. The two
 * getCancelEnroll overloads post to the same path. One sends job_id and state as query parameters
 * and takes Callback<Response>, so Retrofit hands back the raw response without converting the
 * body, which the server leaves empty on success. The other sends a CancelEnroll body and parses a
 * BaseResponse. Paging starts at 1 where documented.
 */
public interface RecruitApiService {
	
	/**
	 * 获取就业招聘搜索结果列表
	 * @param key 搜索关键字
	 * @param city 城市的名字("西安")
	 * @param page 从第几页开始
	 * @param pageSize 每页几个结果
	 * @param responseCallback
	 */
	@GET("/recruit/search")
	public void getSearchRecruit(@Query("key") String key, @Query("city") String city,@Query("page") String page,
			@Query("pageSize") String pageSize, Callback<ResponseRecruit> responseCallback);
	/**
	 * Takes no arguments, so every call requests the same URL; the reply is parsed into
	 * ResponseRecruitData.
	 */
	@GET("/recruit/data")
	public void getRecruitData(Callback<ResponseRecruitData> responseCallback);
	/**
	 * 获取推荐兼职招聘列表
	 * @param type 查找的类型 1 community 按社区搜索 默认 
	 * 							2 school	按学校搜索
	 * 							3 city		按城市搜索
	 * @param lng
	 * @param lat
	 * @param city     城市(“西安”)
	 * @param area     区域
	 * @param jobType    工作分类
	 * @param sort       1.距离优先 2：待遇优先  默认1
	 * @param page       从第几页开始，默认1
	 * @param pageSize   每页几个结果，默认10
	 * @param responseCallback
	 */
	@GET("/recruit")
	public void getRecruit(@Query("type") String type, @Query("lng") Float lng, @Query("lat") Float lat, 
			@Query("city") String city, @Query("area") String area, @Query("job_type") String jobType, @Query("sort") String sort, 
			@Query("page") String page,	@Query("pageSize") String pageSize,
			Callback<ResponseRecruit> responseCallback);
	
	
	/**
	 * 获取猜你喜欢兼职招聘列表
	 * @param type  查找的类型 1 community 按社区搜索 默认 
	 * 							2 school	按学校搜索
	 * 							3 city		按城市搜索
	 * @param switchCity 是否切换根据城市 0或不填为否；1为是
	 * @param lng     经度
	 * @param lat     纬度
	 * @param city    定位城市(“西安”)
	 * @param area    区域
	 * @param jobType 工作分类
	 * @param sort   1.距离优先 2：待遇优先   默认1
	 * @param page
	 * @param pageSize
	 * @param responseCallback
	 */
	@GET("/recruit")
	public void getGuessLoveRecruits(@Query("type") String type, @Query("switchCity") String switchCity, @Query("lng") double lng,@Query("lat") double lat, 
			@Query("city") String city, @Query("area") String area, @Query("jobtype") String jobType,
			@Query("sort") String sort, @Query("page") int page, @Query("pageSize") int pageSize,
			Callback<ResponseRecruit> responseCallback);
	
	/**
	 * 获取兼职招聘列表
	 * @param type
	 * @param lng
	 * @param lat
	 * @param city
	 * @param area      区域
	 * @param page
	 * @param pageSize
	 * @param responseCallback
	 */
	@GET("/recruit")
	public void getRecruitFine(@Query("type") String type, @Query("lng") String lng,@Query("lat") String lat, @Query("city") String city, @Query("area") String area, @Query("page") String page,	@Query("pageSize") String pageSize,
			Callback<ResponseRecruit> responseCallback);
	
	/**
	 * 获得附近兼职招聘列表
	 * @param type
	 * @param city   所在城市
	 * @param lng
	 * @param lat
	 * @param jobType
	 * @param sort
	 * @param page
	 * @param pageSize
	 * @param responseCallback
	 */
	@GET("/recruit")
	public void getNearJobRecruits(@Query("type") String type,@Query("city") String city,
			@Query("lng") double lng,@Query("lat") double lat,
			@Query("jobtype") String jobType, @Query("sort") String sort,
			@Query("page") int page, @Query("pageSize") int pageSize,
			Callback<ResponseRecruit> responseCallback);
	
	
	/**
	 * 获取收藏的兼职招聘记录
	 * @param type 区别 就业招聘和实习招聘    1：兼职招聘
	 * @param page 
	 * @param pageSize
	 * @param callback
	 */
	@GET("/recruit/collect/list")
	public void getCollectRecruits(@Query("type") String type, 
			@Query("page") int page, @Query("pageSize") int pageSize,
			Callback<ResponseRecruit> callback);

	/**
	 * 用户收藏一个兼职招聘
	 * @param requestRecruit {"job_id":"","job_type":""}
	 * @param responseCallback
	 */
	@POST("/recruit/collect")
	public void addFavorite(@Body Recruit requestRecruit, Callback<ResponseState> responseCallback);
	/**
	 * 获取招聘详细信息
	 * @param id 招聘id
	 * @param type 参数表示哪一边请求的：						 
	 * 					 1：自家的招聘信息	
	 * 					 2：公司的个人中心
	 *					 3：兼职的招聘列表	
	 *					 4：招聘详情中的同一公司的详细招聘
	 * @param callback
	 */
	@GET("/recruit/getAppJobDetail")
	public void getRecruitDetail(@Query("id") String id, @Query("type") String type, @Query("app_token") String token, Callback<RecruitDetial> callback);
	/**
	 * 功能描述：忽略招聘信息
	 * @param responseRecruit 招聘对象 必须包含任务id，招聘类型
	 * @param callback
	 */
	@POST("/recruit/ignore")
	public void ignore(@Body Recruit responseRecruit, Callback<ResponseState> callback);
	
	/**
	 * 报名兼职招聘工作
	 * @param detailEnroll 兼职id及用户提交的报名信息
	 * @param callback
	 */
	@POST("/recruit/myEnroll")
	public void requestRecruitEnroll(@Body DetailEnroll detailEnroll, Callback<ResponseEnrollState> callback);


	/**
	 * 功能描述：获取我的兼职招聘报名列表
	 * @param state 所要查询的报名的状态：默认为空字符串，所有状态的报名列表：
	 * 					unsure：未确认
	 * 					suceess:  查询状态成功
	 * 					fail：查询状态失败
	 * 					cancel：取消
	 * @param page    从第几页开始  默认为1 取值：正整数
	 * @param pageSize  每页的报名职位个数 取值：正整数
	 * @param callback
	 */
	@GET("/recruit/myEnroll")
	public void getMyRecruit(@Query("state") String state,@Query("page") String page,
			@Query("pageSize") String pageSize, Callback<ResponseMyEnroll> callback);
	
	/**
	 * 功能描述：取消招聘报名
	 * @param jobId  要取消报名的兼职的id
	 * @param state 
	 * @param callback 注意这个callback 请求返回时是返回  200 时的响应体为空的!!!
	 */
	@POST("/recruit/enroll")
	public void getCancelEnroll(@Query("job_id") String jobId, @Query("state") String state, Callback<Response> callback);
	
	
	/**
	 * 功能描述：取消招聘报名
	 * @param cancelEnroll 取消报名兼职
	 * @param callback 返回报名是否取消成功
	 */
	@POST("/recruit/enroll")
	public void getCancelEnroll(@Body CancelEnroll cancelEnroll, Callback<BaseResponse> callback);

	/**
	 * 获取招聘报名信息
	 * @param jobId
	 * @param page
	 * @param pageSize
	 * @param responseCallback
	 */
	@GET("/recruit/enroll/list")
	public void requestEnrollList(@Query("job_id") String jobId, @Query("page") String page, @Query("pageSize") String pageSize, Callback<ResponseEnrollList> responseCallback);
	
	/**
	 * 获取企业详细信息
	 * @param entpId
	 * @param page
	 * @param pageSize
	 * @param type
	 * @param token
	 * @param callback
	 */
	@GET("/recruit/getAppEntpDetail")
	public void requestCompanyDetailInfo(@Query("id") String entpId, @Query("page") String page, @Query("pageSize") String pageSize, @Query("type") String type, @Query("app_token") String token, Callback<ResponseCompanyDetailInfo> callback);
	
	/**
	 * 获取企业简介信息
	 * @param entpId
	 * @param token
	 * @param responseCallback
	 */
	@GET("/recruit/getAppEntpBriefInfo")
	public void requestCompanyInfo(@Query("id") String entpId, @Query("app_token") String token, Callback<ResponseCompanyInfo> responseCallback);
	
	/**
	 * 获取举报类型列表
	 * @param callback 返回举报类型列表
	 */
	@GET("/recruit/accuse/data")
	public void getAccuseType(Callback<ResponseAccuseType> callback);
	
	/**
	 * 提交招聘投诉的内容
	 * @param complaint 模型类
	 * @param callback
	 */
	@POST("/recruit/accuse")
	public void submitComplaint(@Body RequestComplaint complaint, CallbackAdapter<BaseResponse> callback);
	
	/**
	 * 群体评论招聘企业
	 * @param request
	 * @param responseCallback
	 */
	@POST("/recruit/jobcomment")
	public void submitUserComment(@Body RequestJobComment request, Callback<BaseResponse> responseCallback);
	
	
	/**
	 * The argument is named type in Java but goes out under the query key id, so the request reads
	 * ?id= followed by that value.
	 */
	@GET("/wapp/dictionary")
	public void getDictionary(@Query("id") String type, CallbackAdapter<ResponseDictionary> responseCallbackAdapter);
}
