/*
 * Response holding one page of the user's own enrollments and an int totalItems; getItems returns
 * the stored list, possibly null.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.MyEnroll;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的报名, 分页
 */
public class ResponseMyEnroll extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<MyEnroll> items;
    private int totalItems;

    public ArrayList<MyEnroll> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
