/*
 * Response to liking or unliking a topic; state is returned as the raw string, with no helper to
 * test it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;

import java.io.Serializable;

/**
 * 话题点赞的结果
 */
public class ResponseTopicRecommendState extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String state; // "1" 已赞, "0" 已取消

    public String getState() {
        return state;
    }
}
