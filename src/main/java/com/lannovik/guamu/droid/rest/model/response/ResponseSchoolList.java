/*
 * Response holding the schools found; getItems returns the stored list itself, which is null if
 * nothing filled it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.School;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学校
 */
public class ResponseSchoolList extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<School> items;

    public ArrayList<School> getItems() {
        return items;
    }
}
