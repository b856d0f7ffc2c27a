/*
 * One page of messages built on BaseResponse. items holds the entries on this page, and totalItems
 * is a separate count that this class never checks against the size of the list.
 */
package com.lannovik.guamu.droid.rest.model;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某一类消息的一页
 */
public class MessageComment extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<ItemMessage> items;
    private int totalItems;

    public ArrayList<ItemMessage> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
