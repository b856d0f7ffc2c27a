/*
 * Holds the SharedPreferences key names used by AppSettings, UserStore and other callers. Most
 * keys are fixed strings. KEY_STORE_USER_PASSWORD_PREFIX is a prefix that gets a user ID appended.
 * KEY_SHOW_GUIDE_VERSION is built once, when the class loads, from the app's version code, so each
 * version code reads its own key. A new version code therefore finds no stored value, and the
 * guide flag falls back to its default.
 */
package com.lannovik.guamu.droid.app.session;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;

/**
 * SharedPreferences键值集合.
 */
public class PrefKeys {

	/** 前一个登录的用户. */
	public final static String KEY_STORE_PREV_USER = "key_store_prev_user";
	/** 当前登录的用户. */
	public final static String KEY_STORE_CURRENT_USER = "key_store_current_user";
	/** key_store_current_userinfo */
	public final static String KEY_STORE_CURRENT_USERINFO = "key_store_current_userinfo";
	/** key_store_tag */
	public final static String KEY_STORE_TAG = "key_store_tag";
	/** key_store_portrait_url. */
	public final static String KEY_STORE_PORTRAIT_URL = "key_store_portrait_url";

	/** 检测信息完整度时，是否有“不再提示”标记. */
	public final static String KEY_RECRUIT_FINE_MASK = "key_recruit_fine_mask";

	/**
	 * A prefix, not a full key: UserStore appends the user ID, so user 42 gets
	 * "key_store_user_password_prefix42".
	 */
	public final static String KEY_STORE_USER_PASSWORD_PREFIX = "key_store_user_password_prefix";

	/** 从微信qq微博登录的第三方参数集合. */
	public final static String KEY_THREELOGIN_USER = "key_threelogin_user";

	/** 友盟推送消息. */
	public final static String KEY_UMENG_MESSAGE = "key_umeng_message";
	/**  umeng push register id. */
	public final static String KEY_UMENG_REGISTER_ID = "key_umeng_register_id";
	/** 闪屏广告. */
	public final static String KEY_SPLASH_ANIMATION = "key_splash_animation";
	
	/** 用户最近一次选择城市. */
	public final static String KEY_CITY_INFO="key_city_info";
	
	/**
		 * 更新版本后，是否跳到MainTabActivity.
		 */
	public final static String KEY_GOTO_MAINTABACTIVITY = "key_goto_maintabactivity";
	
	/** 是否显示第一次启动引导页,通过key对应的版本号判断是否显示引导页. */
	public static final String KEY_SHOW_GUIDE_VERSION = "key_store_show_guide_" + PackageUtils.getVersionCode(AppContext.getInstance().getContext());
	
	private PrefKeys(){
		
	}
}
