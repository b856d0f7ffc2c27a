/*
 * Holds the logged-in user and also serves as a request body. It carries account fields, the
 * hashed password, verification and invite codes, and device, network, channel and location
 * details about the client. The device and location fields are write-only here. isTourist decides
 * login state from the token alone, and getMaskedCellphone hides the middle of the number for
 * display.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 登录用户。注册和登录的请求体, 也是登录的结果（userId 和 token）。
 */
public class User extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 0 until it is set; it is a long here, while ThreeLoginResponse keeps its user id as a
     * string.
     */
    private long userId;
    private String token;
    private String cellphone;
    private String pass; // sha1 后的密码

    private String verifyCode;
    private String visitCode; // 邀请码
    private int deviceType; // 0 Android
    private String deviceId;
    private String resolutionWidth;
    private String resolutionHeight;
    private String modelName;
    private String netName;
    private String netIsp;
    private String channel;
    /**
     * The coordinates are kept as strings and not parsed here.
     */
    private String lng;
    private String lat;

    /**
     * A user without a token has not logged in.
     */
    public boolean isTourist() {
        // Both null and "" mean a tourist; any other string, whatever its content, means logged
        // in.
        return token == null || token.length() == 0;
    }

    /**
     * The cellphone with its middle hidden: "13812345678" gives "138****5678". Numbers shorter
     * than 7 digits are returned as they are.
     */
    public String getMaskedCellphone() {
        // At exactly 7 characters the number is still masked. "1234567" becomes "123****4567", so
        // nothing is hidden and the result grows by four.
        if (cellphone == null || cellphone.length() < 7) {
            return cellphone;
        }
        // substring(length - 4) keeps the last four digits at any length. For example, "12345678"
        // gives "123****5678", so only the middle digit 4 is hidden.
        return cellphone.substring(0, 3) + "****" + cellphone.substring(cellphone.length() - 4);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVisitCode(String visitCode) {
        this.visitCode = visitCode;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setResolutionWidth(String resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public void setResolutionHeight(String resolutionHeight) {
        this.resolutionHeight = resolutionHeight;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public void setNetIsp(String netIsp) {
        this.netIsp = netIsp;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
