/*
 * Request body asking for a verification code for one cellphone number; type picks the purpose
 * and, like cellphone, stays null if never set.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 获取验证码
 */
public class RequestVerifyCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cellphone;
    private String type; // "0" 注册, "1" 找回密码

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
