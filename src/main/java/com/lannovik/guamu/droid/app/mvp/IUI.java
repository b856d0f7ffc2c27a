package com.lannovik.guamu.droid.app.mvp;

/**
 *	MVP-View接口类.
 */
public interface IUI extends IUIState {


	/**
	 * 获取view的页面名称(统计用).
	 *
	 * @return String
	 */
	String getPageName();

	/**
	 * 显示等待条.
	 */
	void showProgress();

	/**
	 * 隐藏等待条.
	 */
	void hideProgress();
}
