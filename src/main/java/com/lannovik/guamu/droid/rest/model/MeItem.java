/*
 * Read-only cell for the Me page: an image resource id and a label. imageId stays 0 unless it is
 * filled.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * "我"页面的一格
 */
public class MeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int imageId;
    private String name;

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}
