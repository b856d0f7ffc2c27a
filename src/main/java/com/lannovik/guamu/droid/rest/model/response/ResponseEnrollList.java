/*
 * Response holding one page of enrolled users. Unlike most paged responses here, totalItems is a
 * String, so callers have to parse it to get a number and handle null.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.EnrollUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报名的人, 分页
 */
public class ResponseEnrollList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<EnrollUserInfo> items;
    private String totalItems;

    public ArrayList<EnrollUserInfo> getItems() {
        return items;
    }

    public String getTotalItems() {
        return totalItems;
    }
}
