/*
 * Keeps the id and event type of the opened item. Unlike the request bodies it has getters, and as
 * both fields are primitives an unset instance reads 0, not null.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 从动态列表打开的一项, 回来时按它刷新这一项
 */
public class RequestItemFromDreamList implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private int type; // PeopleEvent.EVENT_TYPE_*

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
