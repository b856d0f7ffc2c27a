/*
 * Immutable pair of a category number and its title. Both are set once in the constructor and only
 * read afterwards, and their meaning is decided by whoever creates them.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 联系人列表的分类（我的联系人、推荐的人）
 */
public class ContactCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private int category;
    private String title;

    public ContactCategory(int category, String title) {
        this.category = category;
        this.title = title;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }
}
