/*
 * Two constants that report whether the current location lookup succeeded or failed.
 */
package com.lannovik.guamu.droid.eventbus;

public enum LocationEvent {

	/** 当前地理定位成功 */
	EVENT_LOCATION_SUCCESS,
	/** 当前地理定位失败 */
	EVENT_LOCATION_FAILURE
	
}
