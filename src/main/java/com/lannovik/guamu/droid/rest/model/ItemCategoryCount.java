/*
 * Holds one read-only count for a message category; the count is 0 unless it is filled from
 * outside.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 某一类消息的数量
 */
public class ItemCategoryCount implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;

    public int getCount() {
        return count;
    }
}
