/*
 * Request body for third-party login. It holds the user's id on the other platform and the code of
 * that platform. Both are free strings, so an unknown three_type code is stored without any check.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 三方登录的用户资料，POST /threelogin 的请求体
 */
public class LoginBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String three_type; // "1" 微信, "2" QQ, "3" 新浪微博

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getThree_type() {
        return three_type;
    }

    public void setThree_type(String three_type) {
        this.three_type = three_type;
    }
}
