/*
 * Request body for finding schools either by name or by position.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 查找学校
 */
public class RequestSchoolList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when setType is never called, which is neither listed mode; lat and lng are
     * strings, not numbers.
     */
    private int type; // 1 按名称, 2 按位置
    private String name;
    private String lat;
    private String lng;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
