/*
 * Response holding reminder pictures and a totalCount. The count is stored apart from the list, so
 * nothing here makes it equal pictures.size(); a picture's address is read by its map key.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 提醒用的一组图片
 */
public class ResponseGetAlarmImage extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int totalCount;
    private ArrayList<Map<String, String>> pictures; // 每一项的 "imageUrl" 是图片地址

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<Map<String, String>> getPictures() {
        return pictures;
    }
}
