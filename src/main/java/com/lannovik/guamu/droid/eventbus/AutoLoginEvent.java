/*
 * Holds the outcome of an automatic login as a LoginEvent value and a NetworkError; both stay null
 * until their setters run.
 */
package com.lannovik.guamu.droid.eventbus;

import com.lannovik.guamu.droid.libs.error.NetworkError;

public class AutoLoginEvent {
	
	private NetworkError error;
	private LoginEvent event;
	
	public NetworkError getError() {
		return error;
	}
	public void setError(NetworkError error) {
		this.error = error;
	}
	public LoginEvent getEvent() {
		return event;
	}
	public void setEvent(LoginEvent event) {
		this.event = event;
	}
	
}
