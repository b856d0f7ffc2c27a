/*
 * Holds the user id and channel for the app start report; it has setters only, and no getters.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 应用启动统计，POST /appstart 的请求体
 */
public class AppStart implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String channel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
