/*
 * Describes one picture by its type and two URLs. Every field has a getter, and previewUrl is the
 * only one without a setter.
 */
package com.lannovik.guamu.droid.rest.model;

import java.io.Serializable;

/**
 * 图片资源
 */
public class PictureResource implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type; // 文件名或类型, 以 ".gif" 结尾的是动图
    /**
     * resourceUrl and previewUrl are kept apart; nothing here chooses between them or fetches
     * either one.
     */
    private String resourceUrl;
    private String previewUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
