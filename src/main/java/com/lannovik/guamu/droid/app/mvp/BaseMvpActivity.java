/*
 * Base activity that pairs a screen with a presenter and passes its lifecycle on to it. onCreate
 * reads the intent extras, using an empty Bundle when there are none. If needLogin() is true and
 * no user is logged in, it opens the login screen and finishes. Otherwise it creates the
 * presenter, attaches it with getUI(), runs initView and only then calls the presenter's onCreate.
 * The later lifecycle overrides check presenter for null, because the login branch returns before
 * any presenter exists.
 */
package com.lannovik.guamu.droid.app.mvp;

import android.os.Bundle;

import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.util.UiUtil;

/**
 * MvpActivity，与{@link MvpFragment}对应，持有Intent中的数据{@link Bundle}.
 */
public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity {

	//Intent中的数据，不为null.
	protected Bundle extras;
	protected P presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}

		//需要登录的页面，未登录时转到登录页
		if (needLogin() && !UserStore.getInstance().isLoggedIn()) {
			UiUtil.openLoginActivity(this);
			finish();
			return;
		}

		presenter = createPresenter();
		getPresenter().attachView(this, getUI());

		initView(savedInstanceState);

		// Runs after initView, so the presenter can use views the subclass has just set up.
		getPresenter().onCreate(savedInstanceState);
	}

	/**
	 * onCreate方法对应的模板方法，设置布局、初始化控件.
	 *
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	protected abstract IUI getUI();

	/**
	 * 创建Presenter.
	 *
	 * @return P
	 */
	protected abstract P createPresenter();

	/**
	 * 是否需要登录.
	 *
	 * @return boolean 默认false
	 */
	protected boolean needLogin() {
		return false;
	}

	public final P getPresenter() {
		return presenter;
	}

	public Bundle getExtras() {
		return extras;
	}

	/**
	 * Returns the same Bundle as getExtras, so presenter code can read arguments by this name as
	 * well.
	 */
	public Bundle getArguments() {
		return extras;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (presenter != null) {
			getPresenter().onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (presenter != null) {
			getPresenter().onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (presenter != null) {
			getPresenter().onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (presenter != null) {
			getPresenter().onStop();
		}
	}

	@Override
	protected void onDestroy() {
		if (presenter != null) {
			// The presenter is told before super.onDestroy runs, while the activity's views are
			// still in place.
			getPresenter().onDestroyView();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (presenter != null) {
			// The presenter writes into the same outState that super then fills, so both sets of
			// values are restored together.
			getPresenter().onSaveState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (presenter != null) {
			getPresenter().onRestoreState(savedInstanceState);
		}
	}
}
