package com.lannovik.guamu.droid.eventbus;

/**
 * 回到顶部 来自点击主菜单按钮
 */
public enum ScrollToTopEvent {
	/**
	 * 回到顶部 主菜单招募
	 */
	MAIN_TAB_RECRUIT,
	/**
	 * 回到顶部  主菜单梦该
	 */
	MAIN_TAB_DREAM
}
