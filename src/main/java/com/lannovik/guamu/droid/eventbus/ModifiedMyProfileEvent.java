package com.lannovik.guamu.droid.eventbus;

/**
 * 我的资料 修改 头像昵称
 */
public enum ModifiedMyProfileEvent {
	/**
	 * 修改了昵称或者头像
	 */
	EVENT_MODIFIED;
}
