/*
 * Base for presenters that keeps the Context and UI handed over by attachView and gives every
 * IPresenter lifecycle callback an empty body, so subclasses override only the callbacks they
 * need.
 */
package com.lannovik.guamu.droid.app.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 *	Presenter基类，持有UI与Context.
 */
public abstract class BasePresenter<U extends IUI> implements IPresenter{

	private U ui;
	private Context context;

	@Override
	public <T extends IUI> void attachView(Context context, T ui) {
		this.context = context;
		// The cast to U is unchecked and erased, so a mismatched UI is not caught here; it fails
		// later, where getUi() is used as the concrete type.
		this.ui = (U)ui;
	}
	
	public final U getUi() {
		return this.ui;
	}

	public final Context getContext() {
		return this.context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onStop() {
		
	}


	@Override
	public void onDestroyView() {
		
	}

	@Override
	public void onSaveState(Bundle outState) {
		
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		
	}

}
