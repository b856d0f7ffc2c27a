/*
 * Two constants for a goal being added or deleted; CreateGoalSuccessTask posts ADD_GOAL.
 */
package com.lannovik.guamu.droid.eventbus;

public enum GoalsChangedEvent {
	/**
	 * 新建梦该成功
	 */
	ADD_GOAL,
	/**
	 * 删除梦该成功
	 */
	DELETE_GOAL;
}
