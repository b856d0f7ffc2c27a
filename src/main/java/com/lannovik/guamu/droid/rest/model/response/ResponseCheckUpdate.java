/*
 * Adds no fields to BaseResponse; everything it exposes is inherited.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 版本检查
 */
public class ResponseCheckUpdate extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
