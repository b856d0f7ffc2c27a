/*
 * Response holding a list of dictionary items; getItems returns the stored list itself, which is
 * null when nothing filled it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.DictionaryItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字典
 */
public class ResponseDictionary extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<DictionaryItem> items;

    public ArrayList<DictionaryItem> getItems() {
        return items;
    }
}
