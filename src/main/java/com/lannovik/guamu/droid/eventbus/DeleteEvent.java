/*
 * Three constants that name which kind of item was deleted successfully.
 */
package com.lannovik.guamu.droid.eventbus;

public enum DeleteEvent {
	
	/**
	 * 删除梦该成功
	 */
	SUCCESS_GOAL,
	/**
	 * 删除里程碑成功
	 */
	SUCCESS_MILESTONE,
	/**
	 * 删除主题成功
	 */
	SUCCESS_TOPIC;
	
}
