/*
 * Request body for commenting on, or replying within, a topic.
 */
package com.lannovik.guamu.droid.rest.model.request;

import com.lannovik.guamu.droid.rest.model.Comment;

import java.io.Serializable;

/**
 * 评论或回复话题
 */
public class RequestTopicComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id; // 话题id
    private String type; // 话题类型
    private String comments; // 评论内容
    private long replyId; // 被回复人的用户id

    /**
     * Takes only the text and reply target from the Comment; the topic id and type must still be
     * set through setId and setType, or they stay null.
     */
    public RequestTopicComment(Comment comment) {
        this.comments = comment.getContent();
        this.replyId = comment.getReplyId();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
