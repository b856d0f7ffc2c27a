/*
 * Response holding one page of contacts and the int totalItems; the list comes back as stored,
 * possibly null, and a missing total reads 0.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人, 分页
 */
public class ResponseGetContacts extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Contact> items;
    private int totalItems;

    public ArrayList<Contact> getItems() {
        return items;
    }

    public int getTotalItems() {
        return totalItems;
    }
}
