package com.lannovik.guamu.droid.eventbus;

/**
 * 点赞相关通知
 */
public enum DreamPraiseEvent {
	/**
	 * 点赞成功
	 */
	ADD_PRAISE,
	/**
	 * 取消点赞成功
	 */
	CANCLE_PRAISE;
}
