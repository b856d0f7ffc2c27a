/*
 * Read-only holder of one school name, which is null unless filled from outside.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 学校
 */
public class School implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }
}
