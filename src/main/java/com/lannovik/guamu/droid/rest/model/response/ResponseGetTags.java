/*
 * Adds nothing to BaseResponse but a fixed serialVersionUID.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 标签
 */
public class ResponseGetTags extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
