/*
 * Request body for liking or unliking a topic, naming it by type and id; both stay null until set.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 话题点赞或取消点赞
 */
public class RequestTopicPraise implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String id;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
