/*
 * Request body for reporting a topic. It has the same fields as RequestAccuse plus targetType,
 * which says what kind of target targetId names; all four are write-only strings that stay null
 * until set.
 */
package com.lannovik.guamu.droid.rest.model.request;

import java.io.Serializable;

/**
 * 投诉话题，POST /accuses 的请求体
 */
public class RequestComplaint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String targetId;
    private String targetType;
    private String reasonType;
    private String reason;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
