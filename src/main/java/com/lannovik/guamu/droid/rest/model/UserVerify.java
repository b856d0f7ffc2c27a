/*
 * Holds, as plain strings, what a user types on the login, registration and change-password forms.
 * Each getter returns exactly what its setter last stored, and a field that was never set returns
 * null. Nothing here validates, trims or compares fields, so checks such as the new password
 * matching its repeat are left to the code that reads it.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 登录、注册和修改密码时输入的内容
 */
public class UserVerify implements Serializable {
    /**
     * Fixed serialization version; changing it stops older serialized instances from loading.
     */
    private static final long serialVersionUID = 1L;

    private String cellphone;
    private String password;
    private String verifyCode;
    private String visitCode;
    private String oldPassword;
    private String newPassword;
    private String newPasswordRepeated;

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVisitCode() {
        return visitCode;
    }

    public void setVisitCode(String visitCode) {
        this.visitCode = visitCode;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPasswordRepeated() {
        return newPasswordRepeated;
    }

    public void setNewPasswordRepeated(String newPasswordRepeated) {
        this.newPasswordRepeated = newPasswordRepeated;
    }
}
