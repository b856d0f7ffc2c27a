/*
 * Response holding one page of goals with an int totalItems that reads 0 if absent; the list is
 * returned as stored.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Goal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 目标, 分页
 */
public class ResponseGetGoals extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Goal> items;
    private int totalItems;

    public ArrayList<Goal> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
