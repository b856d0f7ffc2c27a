/*
 * Result of a third-party login, built on BaseResponse. It holds a token and a user id, and the id
 * is a string here, unlike the long id in User.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 三方登录的结果
 */
public class ThreeLoginResponse extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
