/*
 * Response holding a topic's comments; getItems returns the stored list itself, not a copy, and
 * null if nothing filled it.
 */
package com.lannovik.guamu.droid.rest.model.response;

import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.model.Comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题的评论
 */
public class ResponseTopicComment extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Comment> items;

    public ArrayList<Comment> getItems() {
        return items;
    }
}
