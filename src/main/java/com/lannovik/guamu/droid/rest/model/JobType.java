/*
 * Mutable job category entry: a string id, a display name and an icon reference. Each has a getter
 * and a setter, and none of them is checked.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 兼职分类
 */
public class JobType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * The icon reference is kept as given, and nothing here loads it.
     */
    private String job_type_icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob_type_icon() {
        return job_type_icon;
    }

    public void setJob_type_icon(String job_type_icon) {
        this.job_type_icon = job_type_icon;
    }
}
