/*
 * Serializable class with no fields beyond serialVersionUID, so its instances carry no data.
 */
package com.lannovik.guamu.droid.eventbus;

import java.io.Serializable;

/**
 * 我的报名信息以及发布一但发生变化，则发出此消息。
 */
public class MyEnrollEvent implements Serializable{
	private static final long serialVersionUID = 1L;
}
