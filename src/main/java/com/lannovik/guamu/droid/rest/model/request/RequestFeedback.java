/*
 * Request body carrying the feedback text and a contact string; both are write-only and stay null
 * when their setter is not called.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 意见反馈
 */
public class RequestFeedback implements Serializable {
    private static final long serialVersionUID = 1L;

    private String feedback;
    private String contact;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
