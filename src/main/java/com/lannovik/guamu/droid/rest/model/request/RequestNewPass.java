/*
 * Request body shared by password reset and password change. It carries the cellphone and
 * verification code as well as the old and new password; whichever setters a caller skips leave
 * their fields null in the body.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 重置或修改密码
 */
public class RequestNewPass implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cellphone;
    private String verifyCode;
    private String oldPass;
    private String newPass;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }
}
