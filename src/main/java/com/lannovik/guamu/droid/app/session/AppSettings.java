/*
 * Singleton front over PreferenceHelper for app-wide flags and cached objects: the first-run guide
 * flag, the recruit reminder mask, the push register ID, the splash advert and the last push
 * message. Flags are stored as booleans. Objects are stored as Gson JSON strings and parsed back
 * on read, giving null when nothing is stored. Most methods take a Context they never use.
 * isStoreUndecodable tests whether stored user data still decodes, and clearStore wipes all
 * preferences.
 */
package com.lannovik.guamu.droid.app.session;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.response.ResponseSplashAnimation;
import com.lannovik.guamu.droid.thirdplatform.umeng.umessage.UmengMessageModel;
import com.lannovik.guamu.droid.util.CryptoUtil;

/**
 * 应用程序配置信息存储.
 */
public class AppSettings {

	private AppSettings() {

	}

	/**
	 * The holder class is loaded only on first call, so the instance is created lazily and once,
	 * without explicit locking.
	 */
	public static final AppSettings getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 设置是否显示第一次启动引导页.
	 *
	 * @param context
	 * @param show
	 *            true显示启动引导页, false不显示
	 */
	public void setShowGuide(Context context, boolean show) {
		PreferenceHelper.getInstance().putBoolean(PrefKeys.KEY_SHOW_GUIDE_VERSION, show);
	}

	/**
	 * 是否需要显示第一次启动引导页.
	 *
	 * @param context
	 * @return true 需要显示引导页， false不需要！
	 */
	public boolean isShowGuide(Context context) {
		// Defaults to true, so the guide shows whenever this version's key has never been written.
		return PreferenceHelper.getInstance().getBoolean(PrefKeys.KEY_SHOW_GUIDE_VERSION, true);
	}

	/**
	 * 缓存中存储的数据是否无法解密.
	 *
	 * @param context
	 * @return boolean
	 */
	public boolean isStoreUndecodable(Context context) {
		// 反向判断，即是否可以解密
		boolean decodable = true;
		// Only the first key that has a value is decoded, then the loop stops; if none has a
		// value, the store counts as decodable.
		try {
			String[] keys = new String[] { PrefKeys.KEY_STORE_TAG, PrefKeys.KEY_STORE_PREV_USER, PrefKeys.KEY_STORE_PORTRAIT_URL, PrefKeys.KEY_STORE_CURRENT_USER,
					PrefKeys.KEY_STORE_USER_PASSWORD_PREFIX,PrefKeys.KEY_STORE_CURRENT_USERINFO };
			String value = null;
			for (String key : keys) {
				value = PreferenceHelper.getInstance().getString(key, null);
				if (value != null) {
					// The decoded result is discarded; only whether base64Decode throws
					// IllegalArgumentException matters.
					CryptoUtil.base64Decode(value);
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			// 解密失败会抛异常
			decodable = false;
			e.printStackTrace();
		}

		// Inverted, so true means the stored data could not be decoded.
		return !decodable;
	}

	/**
	 * 清除Prefs数据.
	 *
	 * @param context
	 */
	public void clearStore(Context context) {
		// Clearing removes the guide key too, and its default would then be true; writing false
		// afterwards keeps the guide from showing again after a wipe.
		PreferenceHelper.getInstance().clear();
		// 重新设置引导页
		AppSettings.getInstance().setShowGuide(context, false);
	}

	/**
	 * 招聘信息是否完整.
	 *
	 * @param isRecruitFine
	 *            true，不再提示。false提示完善
	 */
	public void setRecruitFineMask(boolean isRecruitFine) {
		PreferenceHelper.getInstance().putBoolean(PrefKeys.KEY_RECRUIT_FINE_MASK, isRecruitFine);
	}

	public boolean isRecruitFineMask() {
		// Defaults to true when never set.
		return PreferenceHelper.getInstance().getBoolean(PrefKeys.KEY_RECRUIT_FINE_MASK, true);
	}

	/**
	 * 获取umeng push的register ID.
	 *
	 * @return String
	 */
	public String getUmengRegisterId() {
		return PreferenceHelper.getInstance().getString(PrefKeys.KEY_UMENG_REGISTER_ID, null);
	}

	/**
	 * 设置umeng push的register ID.
	 *
	 * @param id
	 */
	public void setUmengRegisterId(String id) {
		// A null ID is ignored and any stored ID is kept.
		if (id != null) {
			PreferenceHelper.getInstance().putString(PrefKeys.KEY_UMENG_REGISTER_ID, id);
		}
	}

	/**
	 * 获取闪屏页配置的广告图.
	 *
	 * @return ResponseSplashAnimation
	 */
	public ResponseSplashAnimation getSplashAnimation() {
		String jsonStr = PreferenceHelper.getInstance().getString(PrefKeys.KEY_SPLASH_ANIMATION, null);
		ResponseSplashAnimation splashAnimation = null;
		// Null or empty stored text yields null instead of a parse.
		if (!StringUtils.isNullOrEmpty(jsonStr)) {
			splashAnimation = new Gson().fromJson(jsonStr, ResponseSplashAnimation.class);
		}
		return splashAnimation;
	}

	/**
	 * 设置闪屏页广告.
	 *
	 * @param bean
	 */
	public void setSplashAnimation(ResponseSplashAnimation bean) {
		// A null bean leaves the stored advert unchanged.
		if (bean != null) {
			String jsonStr = new Gson().toJson(bean);
			PreferenceHelper.getInstance().putString(PrefKeys.KEY_SPLASH_ANIMATION, jsonStr);
		}

	}

	/**
	 * 友盟推送消息.保存.
	 *
	 * @param model
	 */
	public void setUmengMessage(UmengMessageModel model) {
		// A null model is serialized by Gson as JSON text, not removed.
		String jsonStr = new Gson().toJson(model);
		PreferenceHelper.getInstance().putString(PrefKeys.KEY_UMENG_MESSAGE, jsonStr);
	}

	/**
	 * 友盟推送消息.获取.
	 *
	 * @return UmengMessageModel
	 */
	public UmengMessageModel getUmengMessage() {
		String jsonStr = PreferenceHelper.getInstance().getString(PrefKeys.KEY_UMENG_MESSAGE, null);
		UmengMessageModel result = null;
		// Malformed JSON is logged and yields null instead of throwing.
		if (jsonStr != null && !StringUtils.isNullOrEmpty(jsonStr)) {
			try {
				result = new Gson().fromJson(jsonStr, UmengMessageModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setGotoMainTabActivity(boolean isGotoMain) {
		PreferenceHelper.getInstance().putBoolean(PrefKeys.KEY_GOTO_MAINTABACTIVITY, isGotoMain);
	}

	public boolean isGotoMainTabActivity() {
		// Defaults to false.
		return PreferenceHelper.getInstance().getBoolean(PrefKeys.KEY_GOTO_MAINTABACTIVITY, false);
	}
	
	private static final class SingletonHolder {
		private static final AppSettings INSTANCE = new AppSettings();
	}
}
