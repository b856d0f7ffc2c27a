/*
 * Response adding a banner list to BaseResponse. getItems hands back the stored list itself rather
 * than a copy, and it is null if nothing filled it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Banner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告条列表
 */
public class ResponseBanner extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Banner> items;

    public ArrayList<Banner> getItems() {
        return items;
    }
}
