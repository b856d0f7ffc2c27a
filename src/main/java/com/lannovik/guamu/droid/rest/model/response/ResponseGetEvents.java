/*
 * Response holding one page of people events and the int totalItems; getItems returns the stored
 * list, not a copy, and may return null.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.PeopleEvent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态, 分页
 */
public class ResponseGetEvents extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<PeopleEvent> items;
    private int totalItems;

    public ArrayList<PeopleEvent> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
