package com.lannovik.guamu.droid.app.mvp;

/**
 *	UI的生命周期状态.
 */
public interface IUIState{
	/**
	 * Return true if the fragment is currently detached from its activity.
	 */
	boolean isDetached();

	/**
	 * 是否处于活动状态.
	 */
	boolean isActive();
	
	/**
	 * 是否处于resumed状态.
	 */
	boolean isResumed();
	
	/**
	 * 是否已销毁.
	 */
	boolean isDestroyedState();
	
	/**
	 * 是否已暂停.
	 */
	boolean isPaused();
	
	/**
	 * 是否已停止.
	 */
	boolean isStopped();

	/**
	 * 是否处于stopped状态.
	 */
	boolean isStoppedState();
	
}
