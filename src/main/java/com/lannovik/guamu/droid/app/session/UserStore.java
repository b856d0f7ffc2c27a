/*
 * Singleton store for the signed-in user and related login data in preferences. Each object is
 * turned into Gson JSON, then encoded with CryptoUtil.base64Encode, and decoded the same way in
 * reverse on read. Passing null to a setter stores null and so deletes the key. The current user
 * and contact are also cached in memory after the first read, and setters update that cache at the
 * same time. logout clears the stored login data through the setters.
 */
package com.lannovik.guamu.droid.app.session;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.LoginBean;
import com.lannovik.guamu.droid.rest.model.User;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.util.CryptoUtil;

/**
 *	用户信息存储.
 */
public class UserStore {

	/**
	 * In-memory copies; once set, their getters stop reading preferences until a setter replaces
	 * them.
	 */
	private User currentUser;
	private Contact currentContact;
	private UserStore(){}
	
	public static UserStore getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public void setCurrentUser(User user) {
		this.currentUser = user;

		// Null writes null, which removes the stored user.
		String strUser = user != null ? CryptoUtil.base64Encode(new Gson().toJson(user)) : null;
		PreferenceHelper.getInstance().putString(PrefKeys.KEY_STORE_CURRENT_USER, strUser);
	}
	/**
	 * 保存从微信 微博 qq登录的时候返回的用户资料. <br/>
	 * 如果是绑定三方，此处会覆盖掉！！
	 *
	 * @param user
	 */
	public void setThreeLoginUser(LoginBean user) {
		String strUser = user != null ? CryptoUtil.base64Encode(new Gson().toJson(user)) : null;
		PreferenceHelper.getInstance().putString(PrefKeys.KEY_THREELOGIN_USER, strUser);
	}

	public LoginBean getThreeLoginUser() {
		String strUser = PreferenceHelper.getInstance().getString(PrefKeys.KEY_THREELOGIN_USER, null);
		LoginBean user = null;
		if (strUser != null) {
			// No try/catch here: a bad stored string makes the decode or the parse throw to the
			// caller.
			strUser = CryptoUtil.base64Decode(strUser);
			user = new Gson().fromJson(strUser, LoginBean.class);
		}
		return user;
	}
	
	public User getCurrentUser() {
		// An empty store returns a fresh User without caching it, so later calls read preferences
		// again.
		if (currentUser == null) {
			String strUser = PreferenceHelper.getInstance().getString(PrefKeys.KEY_STORE_CURRENT_USER, null);
			if(strUser==null)
				return new User();
			strUser = CryptoUtil.base64Decode(strUser);
			
			currentUser = new Gson().fromJson(strUser, User.class);
		}
		// Never returns null: a null parse result also becomes a fresh, uncached User.
		return (currentUser == null ? new User(): currentUser);
	}

	/**
	 * 是否为游客.
	 *
	 * @return boolean
	 */
	public boolean isTourist() {
		User user = getCurrentUser();
		// Safe from null because getCurrentUser never returns null.
		return user.isTourist();
	}

	/**
	 * 是否登录.
	 *
	 * @return boolean
	 */
	public boolean isLoggedIn() {
		User user = getCurrentUser();
		// Logged in means the current user has a non-empty token; the empty fallback user counts
		// as logged out.
		return null != user && !StringUtils.isNullOrEmpty(user.getToken());
	}

	public String getToken() {
		User user = getCurrentUser();
		String token = "";
		if (user != null) {
			token = user.getToken();
		}
		// A missing token becomes "", so callers never receive null.
		return token == null ? "" : token;
	}

	/**
	 * 设置password.
	 *
	 * @param userId
	 * @param password
	 *            用户密码，无需加密，此方法内部编码后存储.
	 */
	public void setPassword(long userId, String password) {
		// The key is per user: userId 7 gives "key_store_user_password_prefix7".
		String key = PrefKeys.KEY_STORE_USER_PASSWORD_PREFIX + userId;
		if (password != null) {
			password = CryptoUtil.base64Encode(password);
		}
		PreferenceHelper.getInstance().putString(key, password);
	}

	public String getPassword(long userId) {
		String key = PrefKeys.KEY_STORE_USER_PASSWORD_PREFIX + userId;
		String password = PreferenceHelper.getInstance().getString(key, null);
		if (password != null) {
			password = CryptoUtil.base64Decode(password);
		}
		return password;
	}

	public Contact getCurrentContact() {
		if (this.currentContact == null) {
			String strContact = PreferenceHelper.getInstance().getString(
					PrefKeys.KEY_STORE_CURRENT_USERINFO, null);
			if (strContact == null) {
				// Unlike getCurrentUser, the empty Contact is cached and returned on later calls.
				this.currentContact =new Contact();
			} else {
				strContact = CryptoUtil.base64Decode(strContact);
				this.currentContact = new Gson().fromJson(strContact,
						Contact.class);
			}
		}
		return this.currentContact;
	}

	public void setCurrentContact(Contact contact) {
		this.currentContact = contact;
		String strContact = contact != null ? CryptoUtil
				.base64Encode(new Gson().toJson(contact)) : null;
		PreferenceHelper.getInstance().putString(
				PrefKeys.KEY_STORE_CURRENT_USERINFO, strContact);
	}

	/**
	 * 获取用户前一个登录的用户信息，为了方便切换用户
	 * 
	 * @return
	 */
	public User getPrevUser() {
		String strUser = PreferenceHelper.getInstance().getString(PrefKeys.KEY_STORE_PREV_USER, null);
		User user = null;
		if (strUser != null) {
			strUser = CryptoUtil.base64Decode(strUser);
			// Parse errors are logged and yield null; decode errors are not caught.
			try {
				user = new Gson().fromJson(strUser, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	public void setPrevUser(User user) {
		String strUser = user != null ? CryptoUtil.base64Encode(new Gson().toJson(user)) : null;
		PreferenceHelper.getInstance().putString(PrefKeys.KEY_STORE_PREV_USER, strUser);
	}

	/**
	 * 登录标签.
	 * 
	 * @param tags
	 */
	public void setTags(String[] tags) {
		// An empty array is stored as null, so the key is removed and getTags later returns null.
		String strTags = tags != null && tags.length != 0 ? CryptoUtil.base64Encode(new Gson().toJson(tags)) : null;
		PreferenceHelper.getInstance().putString(PrefKeys.KEY_STORE_TAG, strTags);
	}

	/**
	 * 获取登陆标签.
	 * 
	 * @return
	 */

	public String[] getTags() {
		String strTags = PreferenceHelper.getInstance().getString(PrefKeys.KEY_STORE_TAG, null);
		String[] tags = null;
		if (strTags != null) {
			strTags = CryptoUtil.base64Decode(strTags);
			tags = new Gson().fromJson(strTags, String[].class);
		}
		return tags;
	}
	
	/**
	 * This key is a literal string and is not listed in PrefKeys.
	 */
	public String getThreeType() {
		return PreferenceHelper.getInstance().getString("three_type", "");
	}
	
	public void setThreeType(String type) {
		PreferenceHelper.getInstance().putString("three_type", type);
	}
	
	/**
	 * 登出、清除登录信息.
	 */
	public void logout() {
		
		// Clears the previous user, current user, contact and third-party login; the current user
		// and contact caches also become null.
		UserStore.getInstance().setPrevUser(null);
		UserStore.getInstance().setCurrentUser(null);
		UserStore.getInstance().setCurrentContact(null);
		UserStore.getInstance().setThreeLoginUser(null);
		UserStore.getInstance().setThreeType("");
		// Resets the location manager's init flag so the location client is set up again after the
		// next login.
		GuamuLocationManager.getInstance().isLocationClientInited = false;
	}
	
	
	private static final class SingletonHolder {
		private static final UserStore INSTANCE = new UserStore();
	}

}
