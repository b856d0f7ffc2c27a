/*
 * Enumeration whose only constant is EVENT_FINISH; it declares no fields or methods.
 */
package com.lannovik.guamu.droid.eventbus;

public enum MainTabActivityEvent {
    EVENT_FINISH,
}
