package com.lannovik.guamu.droid.app.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 *MVP-Presenter接口类.
 */
public interface IPresenter {

	/**
	 * 绑定UI.
	 *
	 * @param context
	 * @param ui
	 *            UI
	 */
	<U extends IUI> void attachView(Context context, U ui);
	
	/**
	 * 相当于IUI的生命周期.
	 *
	 * @param savedInstanceState
	 */
	void onCreate(Bundle savedInstanceState);

	/**
	 * 对应Fragment的onSaveInstanceState函数.
	 *
	 * @param outState
	 */
	void onSaveState(Bundle outState);
	
	/**
	 * 对应Fragment的onStart函数.
	 */
	void onStart();

	/**
	 * 恢复保存的状态.
	 *
	 * @param savedInstanceState
	 */
	void onRestoreState(Bundle savedInstanceState);

	/**
	 * 对应Fragment的onResume函数.
	 */
	void onResume();

	/**
	 * 对应Fragment的onPause函数.
	 */
	void onPause();

	/**
	 * 对应Fragment的onStop函数.
	 */
	void onStop();

	/**
	 * 对应Fragment的onDestroyView函数.
	 */
	void onDestroyView();
}
