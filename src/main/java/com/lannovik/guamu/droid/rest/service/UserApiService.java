/*
 * Declares the Retrofit 1 endpoints for accounts and user profiles: registration, code
 * verification, login, password reset and change, the school list, profile upload, emergency
 * contacts, reminder pictures, logout, feedback and third-party login. Retrofit builds the
 * implementation at runtime and maps each annotation to a request. A method ending in a Callback
 * returns void and runs asynchronously, handing the parsed body to the callback. A method with a
 * return type runs synchronously on the caller's thread; register and login each come in both
 * forms against the same path. Calls on an existing session take the Authorization header as a
 * per-call argument, while register, verifyCode, login, resetPass, getSchoolList and threeLogin
 * send none.
 */
package com.lannovik.guamu.droid.rest.service;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.ThreeLoginResponse;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.rest.model.request.RequestAddContacts;
import com.lannovik.guamu.droid.rest.model.request.RequestFeedback;
import com.lannovik.guamu.droid.rest.model.request.RequestNewPass;
import com.lannovik.guamu.droid.rest.model.request.RequestSchoolList;
import com.lannovik.guamu.droid.rest.model.request.RequestVerifyCode;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetAlarmImage;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetContactDetails;
import com.lannovik.guamu.droid.rest.model.response.ResponseSchoolList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * 
 * Main point of entry into the RESTful web server interface.
 * 
 * 
 */
public interface UserApiService {

	/**
	 * 同步注册
	 * @param user
	 * @return
	 */
	@POST("/register")
	public Response register(@Body User user);
	
	/**
	 * 使用手机号和密码进行注册
	 * @param user
	 * @param callback
	 */
	@POST("/register")
	public void register(@Body User user, Callback<BaseResponse> callback);
	
	/**
	 * 用户验证码校验
	 * @param requestVerifyCode
	 * @param callback
	 */
	@POST("/verifycode")
	public void verifyCode(@Body RequestVerifyCode requestVerifyCode, Callback<BaseResponse> callback);
	/**
	 * Asynchronous login: the User is serialized by the adapter's converter as the POST body. The
	 * response body is parsed back into a User and passed to callback.success; a network or HTTP
	 * error goes to callback.failure instead.
	 */
	@POST("/login")
	public void login(@Body User user, Callback<User> callback);
	/**
	 * Synchronous twin of the login above, on the same path: it blocks until the response arrives
	 * and returns the parsed User. Failures surface as a thrown RetrofitError rather than a
	 * callback. It must run off the Android main thread, because the request executes on the
	 * calling thread.
	 */
	@POST("/login")
	public User login(@Body User user);

	/**
	 * 重置密码
	 * @param requestNewPass
	 * @param callback
	 */
	@POST("/resetPass")
	public void resetPass(@Body RequestNewPass requestNewPass, Callback<BaseResponse> callback);
	// 获取学校列表
	@POST("/school")
	public void getSchoolList(@Body RequestSchoolList requestSchoolList, Callback<ResponseSchoolList> callback);
	
	// 添加用户个人信息
	@Multipart
	@PUT("/users/{userId}")
	public void addUserInfo(@Header("Authorization") String authorization, @Path("userId") String userId, @Part("name") TypedString name, @Part("birth") TypedString birth, @Part("gender") TypedString gender, @Part("school") TypedString school, @Part("major") TypedString major, @Part("city") TypedString city, @Part("description") TypedString description, @Part("photo") TypedFile photo, @Part("preview") TypedFile preview,
			//企业信息
			@Part("companyName") TypedString companyName, @Part("companyTitle") TypedString companyTitle, @Part("introduce") TypedString introduce, @Part("experience") TypedString experience, @Part("contact_info") TypedString contact_info,
			
			Callback<ResponseGetContactDetails> callback);
	
	/**
	 * 添加紧急联系人
	 * @param authorization 身份认证
	 * @param userId 用户id
	 * @param requestAddContacts
	 * @param callback
	 */
	@POST("/users/{userId}/contacts")
	public void addContacts(@Header("Authorization") String authorization, @Path("userId") String userId, @Body RequestAddContacts requestAddContacts, Callback<BaseResponse> callback);
	
	/**
	 * 获取隐患提醒的一组图片
	 * @param authorization 身份认证
	 * @param count 要获取的图片组数
	 * @param callback
	 * @返回ResponseGetAlarmImage
	 */
	@GET("/imagetime/{count}")
	public void getPictures(@Header("Authorization") String authorization, @Path("count") int count, Callback<ResponseGetAlarmImage> callback);

	/**
	 * 用户注销登录
	 * @param authorization
	 * @param callback
	 */
	@POST("/logout")
	public void logout(@Header("Authorization") String authorization, Callback<BaseResponse> callback);
	
	/**
	 * 反馈
	 * @param authorization
	 * @param requestFeedback
	 * @param callback
	 */
	@POST("/feedbacks")
	public void feedback(@Header("Authorization") String authorization, @Body RequestFeedback requestFeedback, Callback<BaseResponse> callback);

	/**
	 * 修改密码
	 * @param authorization
	 * @param requestNewPass
	 * @param callback
	 */
	@POST("/modifyPass")
	public void modifyPass(@Header("Authorization") String authorization, @Body RequestNewPass requestNewPass, Callback<BaseResponse> callback);
	
	
	/**
	 * 三方登陆
	 * @param loginBean
	 * @param callback
	 */
	@POST("/threelogin")
	public void threeLogin(@Body LoginBean loginBean, Callback<ThreeLoginResponse> callback);

}
