/*
 * Carries no fields, so an instance is an empty request body.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 把通知设为已读
 */
public class RequestSetNotificationRead implements Serializable {
    private static final long serialVersionUID = 1L;
}
