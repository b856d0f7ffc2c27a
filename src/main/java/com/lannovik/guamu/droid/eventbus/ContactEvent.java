/*
 * Enum with one constant, CONTACT_CHANGED, signalling that contacts changed.
 */
package com.lannovik.guamu.droid.eventbus;

/**
 * 图聊联系人列表变化
 */
public enum ContactEvent {
	CONTACT_CHANGED;
}
