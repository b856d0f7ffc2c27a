/*
 * Builds and caches Retrofit service proxies for the app's REST API, choosing debug or release
 * base URLs and letting the guamu.api.url system property override them. Each token-taking getter
 * first calls updateCacheIfNeed, which drops every cached service when the token differs from the
 * last one seen, and then creates its service through createService on first use. createService
 * gives each service its own OkHttp client with 60-second timeouts, a client wrapper that supplies
 * an empty JSON body where the HTTP method needs one, and an interceptor that adds auth, push,
 * device and location headers to every request. All state is static and shared by the whole app.
 */
package com.lannovik.guamu.droid.rest;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.service.ConfigApiService;
import com.lannovik.guamu.droid.rest.service.ContactApiService;
import com.lannovik.guamu.droid.rest.service.DiscoverApiService;
import com.lannovik.guamu.droid.rest.service.EventsApiService;
import com.lannovik.guamu.droid.rest.service.MeApiService;
import com.lannovik.guamu.droid.rest.service.RecruitApiService;
import com.lannovik.guamu.droid.rest.service.TopicApiService;
import com.lannovik.guamu.droid.rest.service.UserApiService;
import com.lannovik.guamu.droid.statistic.StatisticApiService;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.thirdplatform.umeng.UmengManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class RestClient {
	/*** 4:未认证的错误码 ***/
	public static final int UNAUTHORIZE_CODE = 401;

	/**** 接口项目根地址 ****/
	private static final String URL_BASE_RELEASE = "http://www.jobs.example/service/api/v1/"; // release
	/**
	 * Hosts are resolved through apiHost, so once the property is set, the debug and release share
	 * and help links both point at the same server.
	 */
	private static final String URL_BASE_RELEASE_HOST = apiHost("http://www.jobs.example"); // release
	private static final String URL_BASE_DEBUG = "http://test.jobs.example/service/api/v1/"; // debug
	private static final String URL_BASE_DEBUG_HOST = apiHost("http://test.jobs.example"); // debug
	/**** 系统属性 guamu.api.url 设置时取代之 ****/
	public static final String URL_BASE = System.getProperty("guamu.api.url", AppContext.getInstance().isDebugMode() ? URL_BASE_DEBUG
			: URL_BASE_RELEASE);
	private static final String SHARE_RECRUIT_RELEASE = URL_BASE_RELEASE_HOST
			+ "/service/app#/appjobdetail?id="; // release
	private static final String SHARE_RECRUIT_DEBUG = URL_BASE_DEBUG_HOST
			+ "/service/app#/appjobdetail?id="; // debug
	/**
	 * Chosen once at class load from the debug flag; the value ends in id= so a job id must follow
	 * it.
	 */
	public static final String URL_SHARE_RECRUIT = AppContext.getInstance()
			.isDebugMode() ? SHARE_RECRUIT_DEBUG : SHARE_RECRUIT_RELEASE;

	/**
	 * The version name is read once when the class loads, so the help link carries the version
	 * installed at that moment.
	 */
	private static final String URL_HELP_DEBUG = URL_BASE_DEBUG_HOST
			+ "/service/guide.jsp?version="
			+ PackageUtils.getVersionName(AppContext.getInstance().getContext()); // debug
	private static final String URL_HELP_RELEASE = URL_BASE_RELEASE_HOST
			+ "/service/guide.jsp?version="
			+ PackageUtils.getVersionName(AppContext.getInstance().getContext()); // release
	public static final String URL_HELP = AppContext.getInstance()
			.isDebugMode() ? URL_HELP_DEBUG : URL_HELP_RELEASE;

	/**** guamu.api.url 设置时, 帮助与分享地址取其协议、主机与端口 ****/
	private static String apiHost(String defaultHost) {
		String url = System.getProperty("guamu.api.url");
		if (url == null) {
			return defaultHost;
		}
		URI uri = URI.create(url);
		return uri.getScheme() + "://" + uri.getRawAuthority();
	}

	/**
	 * Expected HTTP status for each method; GET and PUT share 200.
	 */
	public static final int SUCCESS_CODE_POST = 201;
	public static final int SUCCESS_CODE_DELETE = 204;
	public static final int SUCCESS_CODE_PUT = 200;
	public static final int SUCCESS_CODE_GET = 200;

	public static final int PAGE_DEFAULT_SIZE = 10;

	/** **** 接口Service注册 ****** */
	private static UserApiService userApiService;
	private static RecruitApiService recruitApiService;
	private static ConfigApiService configApiService;
	private static StatisticApiService statisticApiService;
	private static EventsApiService eventsApiService;
	static TopicApiService topicApiService;
	private static DiscoverApiService discoverApiService;
	private static ContactApiService contactApiService;
	private static MeApiService meApiService;
	/**
	 * Token the cached services were built with; updateCacheIfNeed compares each incoming token
	 * against it.
	 */
	private static String cachedToken;

	/**
	 * Created without a token and never reset by clearCachedService, so this service lives for the
	 * whole process and sends no Authorization header.
	 */
	public static UserApiService getUserApiService() {
		if (userApiService == null) {
			userApiService = RestClient
					.createService(UserApiService.class, URL_BASE, null);
		}
		return userApiService;
	}

	public static RecruitApiService getRecruitApiService(
			final String accessToken) {
		// Must run before the null check: a changed token nulls the cached field, so the service
		// below is rebuilt with the new Authorization header. The same order holds in every
		// token-taking getter.
		updateCacheIfNeed(accessToken);
		if (recruitApiService == null) {
			recruitApiService = RestClient.createService(
					RecruitApiService.class, URL_BASE, accessToken);
		}
		return recruitApiService;
	}

	public static ConfigApiService getConfigApiService(final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (configApiService == null) {
			configApiService = RestClient.createService(ConfigApiService.class,
					URL_BASE, accessToken);
		}
		return configApiService;
	}

	public static StatisticApiService getStatisticService(
			final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (statisticApiService == null) {
			statisticApiService = RestClient.createService(
					StatisticApiService.class, URL_BASE, accessToken);
		}

		return statisticApiService;
	}

	public static EventsApiService getEventsApiService(final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (eventsApiService == null) {
			eventsApiService = RestClient.createService(EventsApiService.class,
					URL_BASE, accessToken);
		}

		return eventsApiService;
	}

	public static TopicApiService getTopicApiService(final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (topicApiService == null) {
			topicApiService = RestClient.createService(TopicApiService.class,
					URL_BASE, accessToken);
		}

		return topicApiService;
	}

	public static DiscoverApiService getDiscoverApiService(
			final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (discoverApiService == null) {
			discoverApiService = RestClient.createService(
					DiscoverApiService.class, URL_BASE, accessToken);
		}

		return discoverApiService;
	}

	public static ContactApiService getContactApiService(
			final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (contactApiService == null) {
			contactApiService = RestClient.createService(
					ContactApiService.class, URL_BASE, accessToken);
		}

		return contactApiService;
	}

	public static MeApiService getMeApiService(final String accessToken) {
		updateCacheIfNeed(accessToken);
		if (meApiService == null) {
			meApiService = RestClient.createService(MeApiService.class,
					URL_BASE, accessToken);
		}
		return meApiService;
	}

	public static <T> T createService(final Class<T> serviceClass,
			String endpoint, final String accessToken) {
		// Each service gets its own client with 60-second connect, read and write timeouts.
		OkHttpClient httpClient = new OkHttpClient();
		httpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		httpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
		RestAdapter.Builder builder = new RestAdapter.Builder().setClient(
				new OkClient(httpClient) {
					// OkHttp 2.7 不接受无请求体的 POST/PUT: 没有 @Body 的请求发送空请求体
					@Override
					public Response execute(Request request) throws IOException {
						// Only body-less requests whose method needs a body are rewritten; the
						// replacement keeps the method, URL and headers and adds a zero-length
						// body typed as UTF-8 JSON.
						if (request.getBody() == null && HttpMethod.requiresRequestBody(request.getMethod())) {
							request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(),
									new TypedByteArray("application/json; charset=UTF-8", new byte[0]));
						}
						return super.execute(request);
					}
				}).setEndpoint(endpoint);
		// MyErrorHandler hands each RetrofitError back unchanged, so CallbackAdapter.failure
		// receives the original error.
		builder.setErrorHandler(new MyErrorHandler());

		builder.setRequestInterceptor(new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				// The interceptor runs on every request, so the push token and coordinates are
				// read fresh each time, while accessToken is fixed when the service is built; a
				// null token leaves Authorization out.
				if (accessToken != null) {
					request.addHeader("Authorization", accessToken);
				}
				String umengToken = UmengManager.getInstance()
						.getUmengRegisterId(AppContext.getInstance().getContext());
				if(!StringUtils.isNullOrEmpty(umengToken)) 
					request.addHeader("umeng_token", umengToken); // 友盟的Token
				request.addHeader("device_type" /* 设备类型 */,
						"0");
				double lon = GuamuLocationManager.getInstance().getLongitude();
				// A coordinate of exactly 0 is treated as unknown and left out, so a real zero
				// longitude or latitude is never sent.
				if (lon != 0) { // 经度
					request.addHeader("lng", String.valueOf(lon));
				}
				double lat = GuamuLocationManager.getInstance().getLatitude();
				if (lat != 0) { // 纬度
					request.addHeader("lat", String.valueOf(lat));
				}
				/****** 模块自己处理的请求Header ******/
				if (serviceClass.equals(topicApiService)) {
					request.addHeader("content - type", "multipart/form-data");
				}
			}
		});
		RestAdapter adapter = builder.build();
		return adapter.create(serviceClass);
	}

	/**
	 * Retrofit error hook; the switch has only a default branch, so every kind of RetrofitError is
	 * returned as is.
	 */
	static class MyErrorHandler implements ErrorHandler {

		@Override
		public Throwable handleError(RetrofitError cause) {
			switch (cause.getKind()) {
			default:
				break;
			}
			return cause;
		}

	}

	/**
	 * 清空所有缓存的Service。
	 */
	private static void clearCachedService() {
		// Leaves userApiService in place because it carries no token.
		eventsApiService = null;
		discoverApiService = null;
		contactApiService = null;
		meApiService = null;
		recruitApiService = null;
		configApiService = null;
		topicApiService = null;
		statisticApiService = null;
	}

	/**
	 * Clears when the token changes in any way: null to null or the same string keeps the cache,
	 * while null to "a", "a" to null or "a" to "b" clears it. cachedToken is updated before
	 * clearing, so the next getter call builds with the new token.
	 */
	private static void updateCacheIfNeed(String accessToken) {
		boolean clear = false;
		if (accessToken == null) {
			if (cachedToken != null) {
				clear = true;
			}
		} else {
			if (!accessToken.equals(cachedToken)) {
				clear = true;
			}
		}
		cachedToken = accessToken;
		if (clear) {
			clearCachedService();
		}
	}
}
