/*
 * Read-only pair of an error code and a message. Both are strings and stay null unless filled.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 接口返回的错误
 */
public class RestError implements Serializable {
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
