/*
 * Read-only sorting option: a string id, a display name and an icon reference. Nothing here does
 * any sorting itself.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 招聘的排序方式
 */
public class SortType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String sort_type_icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSort_type_icon() {
        return sort_type_icon;
    }
}
