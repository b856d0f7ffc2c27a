/*
 * Base for response models that keeps the raw Retrofit Response; because that field is transient,
 * a serialized and restored copy returns null from getResponse.
 */
package com.lannovik.guamu.droid.libs.network;

import java.io.Serializable;

import retrofit.client.Response;

/**
 * 所有响应的基类，保存原始的HTTP响应
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 原始响应，不参与序列化（用户和响应会以Gson保存，也会放进Intent）
     */
    private transient Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
