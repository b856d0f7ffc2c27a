/*
 * Response holding one page of job postings with the int totalItems, which reads 0 when absent;
 * getItems returns the list itself, not a copy.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Recruit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 招聘, 分页
 */
public class ResponseRecruit extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Recruit> items;
    private int totalItems;

    public ArrayList<Recruit> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
