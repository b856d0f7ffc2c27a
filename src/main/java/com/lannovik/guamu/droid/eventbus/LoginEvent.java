package com.lannovik.guamu.droid.eventbus;

/**
 * 登录相关事件
 */
public enum LoginEvent {
	/**
	 * 登录成功
	 */
	LOGIN_SUCCESS,
	/**
	 * 自动登录成功
	 */
	AUTO_LOGIN_SUCCESS,
	/**
	 * 自动登录失败
	 */
	AUTO_LOGIN_FAILED,
	/**
	 * 自动获取用户详细信息成功
	 */
	AUTO_GET_USER_DETAIL_SUCCESS,
	/**
	 * 自动获取用户详细信息失败
	 */
	AUTO_GET_USER_DETAIL_FAILED
}
