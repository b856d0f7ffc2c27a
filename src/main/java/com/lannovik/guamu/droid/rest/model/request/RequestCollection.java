/*
 * Request body naming what to bookmark or unbookmark; it holds no add/remove flag, only the
 * target's id and type, which stay null until set.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 收藏或取消收藏
 */
public class RequestCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    private String targetId;
    private String targetType; // "1" 里程碑, 话题用话题的类型

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
