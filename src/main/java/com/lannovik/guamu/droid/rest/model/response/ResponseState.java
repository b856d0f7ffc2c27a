/*
 * Response with the bookmark or ignore state.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 收藏或忽略的结果
 */
public class ResponseState extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String state; // "1" 已收藏

    public String getState() {
        return state;
    }

    /**
     * True only when state is exactly "1"; null or any other value gives false, and calling equals
     * on the constant keeps a null state from throwing.
     */
    public boolean isFavorited() {
        return "1".equals(state);
    }
}
