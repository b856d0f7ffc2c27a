/*
 * Response returning the new object's id as a long; it reads 0 if the response carried none.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 新建成功, 返回新对象的id
 */
public class ResponseWithId extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;

    public long getId() {
        return id;
    }
}
