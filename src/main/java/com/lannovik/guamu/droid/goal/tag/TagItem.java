/*
 * A mutable value object pairing a tag's display name with the drawable resource id of its icon.
 * It implements Serializable with a fixed serialVersionUID, and the no-argument constructor leaves
 * the name null and the icon id 0.
 */
package com.lannovik.guamu.droid.goal.tag;

import java.io.Serializable;

public class TagItem implements Serializable {
    private static final long serialVersionUID = 7989337774773268676L;

    private int iconRes;

    private String name;

    public TagItem() {
    }

    public TagItem(String name, int iconRes) {
        super();
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
