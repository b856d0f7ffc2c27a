/*
 * Response holding one page of milestones plus an int totalItems; getItems returns the stored list
 * itself, null if nothing filled it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Milestone;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 里程碑, 分页
 */
public class ResponseGetMilestones extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Milestone> items;
    private int totalItems;

    public ArrayList<Milestone> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
