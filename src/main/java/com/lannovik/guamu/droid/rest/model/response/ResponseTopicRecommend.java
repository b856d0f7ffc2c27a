/*
 * Response holding the users who liked a topic; the list is returned as stored and may be null.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Recommender;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题的点赞人
 */
public class ResponseTopicRecommend extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Recommender> items;

    public ArrayList<Recommender> getItems() {
        return items;
    }
}
