/*
 * Fragment base that owns one presenter and a reusable root view, and forwards its lifecycle
 * callbacks to that presenter. On the first onCreateView it builds the presenter, attaches it to
 * the activity and UI, inflates the view, then calls the presenter's onCreate; later calls return
 * the same view. A data Bundle is kept across process recreation under one key in the saved state.
 */
package com.lannovik.guamu.droid.app.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovik.guamu.droid.app.BaseFragment;

/**
 * MvpFragment，持有一个数据{@link Bundle}.
 */
public abstract class MvpFragment<P extends IPresenter> extends BaseFragment{

	/**
	 * Key under which dataBundle is written in onSaveInstanceState and read back in onCreateView.
	 */
	private final static String KEY_DATA = "keyData";
	protected View rootView;
	//默认读取Bundle数据.
	protected Bundle dataBundle;
	//兼容Intent.
	protected Bundle extras;
	protected P presenter;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Activity此刻被回收内存后恢复，恢复该Fragment
		//Fragment中savedInstanceState中读取不到，需要在onCreateView中解析savedInstanceState
		if(savedInstanceState!=null){
			// A restored bundle replaces any dataBundle set earlier; a missing entry leaves the
			// current value alone.
			Bundle bundle = savedInstanceState.getBundle(KEY_DATA) ;
			if(bundle != null){
				dataBundle = bundle;
			}			
		}
		
		// rootView只创建一次，之后复用
		if(rootView==null){
			
			// The presenter is created and attached before createView, so view setup can already
			// use getPresenter(); onCreate runs last, once the view exists.
			presenter = createPresenter();
			getPresenter().attachView(getActivity(), getUI());
			
			rootView = createView(inflater,container,savedInstanceState);
			
			getPresenter().onCreate(savedInstanceState);
		}
		
		return rootView;
		
	}
	
	

	/**
	 * onCreateView方法对应的模板方法.
	 *
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return View
	 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	
	protected abstract IUI getUI();
	
	/**
	 * 创建Presenter.
	 *
	 * @return P
	 */
	protected abstract P createPresenter();
	
	public final P getPresenter(){
		return presenter;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// These forwarders assume onCreateView has already set the presenter; they do not check
		// for null.
		getPresenter().onStart();
	}



	@Override
	public void onStop() {
		super.onStop();
		getPresenter().onStop();
	}



	@Override
	public void onResume() {
		super.onResume();
		getPresenter().onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
		getPresenter().onPause();
	}
	
	@Override
	public void onDestroyView() {
		// A View that still has a parent cannot be added to another container, so it is detached
		// here for onCreateView to return it again.
		super.onDestroyView();
		//从父布局中移除rootView，以便再次复用
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		getPresenter().onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored so onCreateView can restore it when the fragment is recreated.
		if (dataBundle != null) {
			outState.putBundle(KEY_DATA, dataBundle);
		}
		// The presenter may still be null if state is saved before onCreateView has run.
		if(getPresenter()!=null){
			getPresenter().onSaveState(outState);
		}

		super.onSaveInstanceState(outState);
		
	}

	public Bundle getDataBundle() {
		return dataBundle;
	}
	
	
	public void setDataBundle(Bundle dataBundle) {
		this.dataBundle = dataBundle;
	}

	public Bundle getExtras() {
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

}
