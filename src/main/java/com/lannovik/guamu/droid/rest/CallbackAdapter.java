/*
 * Turns Retrofit's two callbacks into onSuccess and onFailure: a failure is wrapped in
 * NetworkError, and a non-null parsed body gets the raw HTTP response attached before it is
 * delivered.
 */
package com.lannovik.guamu.droid.rest;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit的回调的Adapter
 *
 * @param <T> 响应类型
 */
public abstract class CallbackAdapter<T extends BaseResponse> implements
		Callback<T> {

	@Override
	public final void failure(RetrofitError error) {
		onFailure(new NetworkError(error));
	}

	@Override
	public final void success(T response, Response rawResponse) {
		// A null body is still passed to onSuccess, so subclasses must handle null.
		if (response != null) {
			response.setResponse(rawResponse);
		}
		onSuccess(response);
	}

	public abstract void onSuccess(T responseInfo);

	public abstract void onFailure(NetworkError error);

}
