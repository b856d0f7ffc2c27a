/*
 * Request body for commenting on a goal or milestone, built from a Comment.
 */
package com.lannovik.guamu.droid.rest.model.request;

import com.lannovik.guamu.droid.rest.model.Comment;

import java.io.Serializable;

/**
 * 评论目标或里程碑
 */
public class RequestPostComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String comments; // 评论内容
    private long replyId; // 被回复人的用户id

    /**
     * Copies the content and reply target; only the text can be changed afterwards, via
     * setComments, while replyId keeps the copied value. A null comment throws
     * NullPointerException here.
     */
    public RequestPostComment(Comment comment) {
        this.comments = comment.getContent();
        this.replyId = comment.getReplyId();
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
